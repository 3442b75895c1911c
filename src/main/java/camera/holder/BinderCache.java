package camera.holder;

import android.util.SparseArray;

/**
 * Keeps the binders of the different types in an array, keyed by type.
 */
 public class BinderCache {
     /**
      * One binder per type, keyed by the BinderType value.
      */
     public SparseArray<CameraHolderBinder> binders = new SparseArray<>();

     /**
      * Builds the binder for a type and stores it, replacing any binder already kept under that
      * key. TYPE_WIFI and any unknown value give a WifiBinder.
      */
     public final CameraHolderBinder createBinder(@BinderType int binderType) {
         CameraHolderBinder binder;
         switch (binderType) {
             case BinderType.TYPE_LIVE_PREVIEW:
                 binder = new LivePreviewBinder();
                 break;
             case BinderType.TYPE_FIRMWARE:
                 binder = new FirmwareBinder();
                 break;
             case BinderType.TYPE_INITIALIZING:
                 binder = new ProgressBinder();
                 break;
             case BinderType.TYPE_STREAMLESS:
                 binder = new StreamlessBinder();
                 break;
             case BinderType.TYPE_STREAMING:
                 binder = new StreamingBinder();
                 break;
             case BinderType.TYPE_IDLE:
                 binder = new IdleBinder();
                 break;
             case BinderType.TYPE_OFFLINE:
                 binder = new OfflineBinder();
                 break;
             case BinderType.TYPE_WIFI:
             default:
                 binder = new WifiBinder();
                 break;
         }

         binders.put(binderType, binder);
         return binder;
     }

     /**
      * The kept binder of the type; one is built only the first time a type is asked for.
      */
     public CameraHolderBinder getBinder(@BinderType int binderType) {
         CameraHolderBinder binder = binders.get(binderType);
         return binder != null ? binder : createBinder(binderType);
     }
 }
