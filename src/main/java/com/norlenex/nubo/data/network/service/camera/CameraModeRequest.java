package com.norlenex.nubo.data.network.service.camera;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import app.api.model.Camera2;

public class CameraModeRequest {
  @SerializedName("mode")
  public String mode;

  @SerializedName("recordingMode")
  public String recordingMode;

  /**
   * Describes a camera requested mode and recording mode
   *
   * @param cameraMode A requested camera mode
   * @param recordingMode A requested camera recording mode
   */
  public CameraModeRequest(Camera2.ZaltaRio cameraMode, Camera2.RecordingMode recordingMode) {
    // Arm mode is sent as the lowercased enum name and recording mode as the exact name. A null
    // argument leaves its field null.
    if (cameraMode != null) {
      this.mode = cameraMode.name().toLowerCase(Locale.ROOT);
    }
    if (recordingMode != null) {
      this.recordingMode = recordingMode.name();
    }
  }
}
