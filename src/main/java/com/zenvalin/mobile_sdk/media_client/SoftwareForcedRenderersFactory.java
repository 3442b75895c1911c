package com.zenvalin.mobile_sdk.media_client;

import android.content.Context;
import android.os.Handler;

import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.zenvalin.mobile_sdk.camera_core.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import androidx.media3.common.util.UnstableApi;

import androidx.media3.exoplayer.DefaultRenderersFactory;

/**
 * Renderers factory whose video renderers are built with a decoder selector that keeps only the
 * entries passing its filter. Every other renderer setting comes from DefaultRenderersFactory.
 */
@UnstableApi
public class SoftwareForcedRenderersFactory extends DefaultRenderersFactory {
    private static final String TAG = "SoftwareForcedRenderersFactory";

    // Model patterns that require software renderer
    private static final String DAHUA_MODEL_PATTERN = "^EN-CC.*";

    // Specific device type IDs that require software renderer
    private static final List<Long> SOFTWARE_RENDERER_DEVICE_IDS = new ArrayList<>();

    // Ranges of device type IDs that require software renderer
    private static final List<Range> SOFTWARE_RENDERER_RANGES = new ArrayList<>();

    private final boolean softwareOnly;
    
    static {
        // Initialize specific device IDs and ranges
        SOFTWARE_RENDERER_DEVICE_IDS.add(10024L);
        SOFTWARE_RENDERER_DEVICE_IDS.add(10029L);
        SOFTWARE_RENDERER_DEVICE_IDS.add(10032L);
        // Range bounds are inclusive on both ends, so 10048 to 10059 matches twelve IDs and 10060
        // does not.
        SOFTWARE_RENDERER_RANGES.add(new Range(10048, 10059));
        SOFTWARE_RENDERER_RANGES.add(new Range(10197, 10198));
        SOFTWARE_RENDERER_RANGES.add(new Range(10200, 10202));
        // The list holds Long values, so entries need the L suffix. An Integer would never equal
        // the boxed long passed to contains.
        SOFTWARE_RENDERER_DEVICE_IDS.add(10230L);
    }
    
    /**
     * Range class for device ID ranges
     */
    public static class Range {
        final long start;
        final long end;
        
        public Range(long start, long end) {
            this.start = start;
            this.end = end;
        }
        
        public boolean contains(long deviceID) {
            return deviceID >= start && deviceID <= end;
        }
    }
    
    public SoftwareForcedRenderersFactory(Context context) {
        super(context);
        this.softwareOnly = true;
    }

    /**
     * Check if a model or device type ID requires software renderer based on model pattern and device type IDs
     * @param deviceID The device type ID to check
     * @param model The model string to check
     * @return true if the model or device ID requires software renderer
     */
    public static boolean requiresSoftwareRenderer(long deviceID, String model) {
        // First check for Dahua models (EN-CC*)
        if (model != null && model.matches(DAHUA_MODEL_PATTERN)) {
            Log.d(TAG, "Model " + model + " matches EN-CC pattern (Dahua), requires software renderer");
            return true;
        }

        // Then check specific device IDs
        if (SOFTWARE_RENDERER_DEVICE_IDS.contains(deviceID)) {
            Log.d(TAG, "Device type ID " + deviceID + " requires software renderer");
            return true;
        }

        // Then check ranges
        for (Range range : SOFTWARE_RENDERER_RANGES) {
            if (range.contains(deviceID)) {
                Log.d(TAG, "Device type ID " + deviceID + " within software renderer range " +
                        range.start + "-" + range.end);
                return true;
            }
        }

        // This is reached only when the model, the ID list and every range all fail to match.
        // Checks stop at the first match, so only one reason is logged.
        Log.d(TAG, "Device type ID " + deviceID + " and model " + model + " do not require software renderer");
        return false;
    }

    @Override
    public void buildVideoRenderers(Context context,
                              int extensionRendererMode,
                              MediaCodecSelector mediaCodecSelector,
                              boolean enableDecoderFallback,
                              Handler eventHandler,
                              VideoRendererEventListener eventListener,
                              long allowedVideoJoiningTimeMs,
                              ArrayList<Renderer> out) {
        // The selector passed in is not consulted. Decoders are queried from MediaCodecUtil on
        // every call, with the same secure and tunneling requirements.
        MediaCodecSelector forceSoftwareCodecSelector = new MediaCodecSelector() {
            @Override
            public List<MediaCodecInfo> getDecoderInfos(
                    String mimeType,
                    boolean requiresSecureDecoder, boolean requiresTunnelingDecoder)
                    throws MediaCodecUtil.DecoderQueryException {
                // If no entry passes the filter, the returned list is empty and no decoder is
                // offered for that MIME type.
                List<MediaCodecInfo> decoderInfos =
                        MediaCodecUtil.getDecoderInfos(
                                mimeType, requiresSecureDecoder, requiresTunnelingDecoder);

                // FORCE software decoder for ALL cameras
                return decoderInfos.stream().filter(i -> i.softwareOnly).collect(Collectors.toList());
            }
        };

        // All other arguments, including enableDecoderFallback and the output list, are passed
        // through unchanged.
        super.buildVideoRenderers(context, extensionRendererMode, forceSoftwareCodecSelector,
                enableDecoderFallback, eventHandler, eventListener, allowedVideoJoiningTimeMs, out);
    }
}
