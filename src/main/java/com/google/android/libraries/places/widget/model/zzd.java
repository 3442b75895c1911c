/*
 * Fluent builder that collects four optional values and passes them in field order to a new zzf
 * when zze is called. Each setter stores its argument and returns the same builder for chaining.
 */
package com.google.android.libraries.places.widget.model;

import nullability.NotNull;
import nullability.Nullable;

public final class zzd {
   @Nullable
   private zzc zza;
   @Nullable
   private String zzb;
   @Nullable
   private zzh zzc;
   @Nullable
   private String zzd;

   @NotNull
   public final zzd zza(@Nullable zzc mode) {
      this.zza = mode;
      return this;
   }

   @NotNull
   public final zzd zzb(@Nullable String hint) {
      this.zzb = hint;
      return this;
   }

   @NotNull
   public final zzd zzc(@Nullable zzh origin) {
      this.zzc = origin;
      return this;
   }

   @NotNull
   public final zzd zzd(@Nullable String country) {
      this.zzd = country;
      return this;
   }

   @NotNull
   public final zzf zze() {
      // Values never set reach zzf as null, and the builder keeps its state, so repeated calls
      // build objects from the same values.
      return new zzf(this.zza, this.zzb, this.zzc, this.zzd);
   }
}
