/*
 * Shows a card in firmware-update mode. The camera preview stays behind and the controls are
 * hidden. A firmware icon, a status line and a progress text appear, filled from the camera's
 * current update event.
 */
package camera.holder;

import android.view.View;

import com.norlenex.nubo.R;

import java.util.Locale;

import firmware.FirmwareUpdateEvent;

/**
 * Binder that handles showing the firmware progress.
 */
 public class FirmwareBinder extends CameraHolderBinder {
     @Override
     public void bindState(BindingArgs binderArgs) {
         FirmwareUpdateEvent firmwareEvent = binderArgs.camera.getFirmwareUpdateEvent();

         // With no update event, the card is left exactly as the previous bind set it.
         if (firmwareEvent == null) {
             return;
         }

         bindPreview(binderArgs.binding, binderArgs.camera);

         binderArgs.binding.talkView.setVisibility(View.INVISIBLE);
         binderArgs.binding.timelineView.setVisibility(View.INVISIBLE);
         binderArgs.binding.cameraView.setVisibility(View.INVISIBLE);
         binderArgs.binding.fullScreenView.setVisibility(View.GONE);
         binderArgs.binding.networkView.setVisibility(View.GONE);
         binderArgs.binding.offlineView.setVisibility(View.GONE);
         binderArgs.binding.playView.setVisibility(View.GONE);
         binderArgs.binding.troubleshootView.setVisibility(View.GONE);
         binderArgs.binding.nameTextView.setCompoundDrawables(null, null, null, null);

         binderArgs.binding.firmwareStatusView.setVisibility(View.VISIBLE);
         binderArgs.binding.firmwareProgressView.setVisibility(View.VISIBLE);
         binderArgs.binding.centerImageView.setImageResource(R.drawable.ic_firmware_upgrade);
         binderArgs.binding.centerImageView.setVisibility(View.VISIBLE);

         // Initializing and Uploading both read as downloading, with a percentage. The three later
         // phases read as installing, with the percentage cleared. Any other status leaves both
         // texts as they were.
         switch (firmwareEvent.getStatus()) {
             case Initializing:
             case Uploading:
                 binderArgs.binding.firmwareStatusView.setText(R.string.DownloadingFirmware);
                 // Locale.US keeps the digits ASCII, and %% is a literal percent sign, so progress
                 // 42 shows as 42%.
                 binderArgs.binding.firmwareProgressView.setText(String.format(Locale.US, "%d%%", firmwareEvent.getProgress()));
                 break;
             case Upgrading:
             case Restarting:
             case Ping:
                 binderArgs.binding.firmwareStatusView.setText(R.string.InstallingFirmware);
                 binderArgs.binding.firmwareProgressView.setText("");
                 break;
         }

         binderArgs.binding.textCameraDisabledStatus.setVisibility(View.GONE);
         binderArgs.binding.textEnableCamera.setVisibility(View.GONE);

         adjustTimeline(binderArgs.binding, false);
         binderArgs.keepScreenOn(false);
     }
 }
