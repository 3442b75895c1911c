/*
 * Scans the app media directory for .mp4 files, turns each file name into a CameraEvent and hands
 * the resulting list to the application's event cache. run does nothing unless the permission
 * checker reports that permission is granted. listEventFiles feeds parseEvents, which silently
 * drops any name that fails to parse.
 */
package app.task;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.events.CameraEvent;

import app.logging.LogUtil;
import app.util3.DateUtils;
import app.util3.MediaStoreUtils;

import io.reactivex.annotations.NonNull;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import permission.PermissionChecker;

public class FileEventsTask implements Runnable {

    public static final String TAG = "CheckDEventsTask";
    public final PermissionChecker permissionChecker;

    public FileEventsTask(PermissionChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
    }

    // Name format: a 23-character timestamp, then "type#id" up to the last '-' (or the extension).
    public final CameraEvent parseEventFileName(String eventFileName) {
        try {
            // Names shorter than the 23-character timestamp are rejected here, before substring
            // could throw.
            if (eventFileName.length() < 23) {
                return null;
            }

            String timestampString = eventFileName.substring(0, 23);
            String secondSegmentString = eventFileName.substring(23).trim();

            String eventInformationString;
            int dashIndex = secondSegmentString.indexOf('-');

            // If a '-' appears after the first character, the event part ends at the last '-';
            // otherwise it ends at the last '.'. E.g. the timestamp followed by "motion#12-a.mp4"
            // gives "motion#12", and the timestamp followed by "motion#12.mp4" also gives
            // "motion#12". A dash at index 0 takes the '.' branch.
            if (dashIndex > 0) {
                dashIndex = secondSegmentString.lastIndexOf('-');
                eventInformationString = secondSegmentString.substring(0, dashIndex);
            } else {
                // With no '.' present, lastIndexOf gives -1 and substring throws, which the outer
                // catch turns into null.
                dashIndex = secondSegmentString.lastIndexOf('.');
                eventInformationString = secondSegmentString.substring(0, dashIndex);
            }

            String[] elements = eventInformationString.split("#");
            
            // Exactly one '#' is required. "a#b#c", a name without '#', or "motion#" (split drops
            // the trailing empty part) all return null.
            if (elements.length != 2) {
                return null;
            }
            
            String eventType = elements[0];
            int eventID;

            try {
                eventID = Integer.parseInt(elements[1]);
            } catch (NumberFormatException ignored) {
                return null;
            }
            
            // The timestamp is parsed only after the id; a mismatch with the DateUtils format
            // throws ParseException, which becomes null below.
            Date timestamp = DateUtils.createFileTimestampFormat().parse(timestampString);
            
            long eventTimestamp = timestamp.getTime();
            return new CameraEvent(eventID, eventType, eventTimestamp, eventFileName);
        } catch (StringIndexOutOfBoundsException | ParseException ignored) {
            return null;
        }
    }

    /**
     * Has the FilenameFilter shape, so it can be passed to File.list as a method reference; only a
     * case-sensitive ".mp4" suffix is checked.
     */
    public static boolean isMp4File(File dir, String name) { 
        return name.endsWith(".mp4");
    }

    @NonNull
    public final List<String> listEventFiles() {
        List<String> eventFiles = new ArrayList<>();
        
        File file = new File(MediaStoreUtils.getAppMediaDirectory(null));
        LogUtil.logWarning(TAG, "getFileList: " + file.getPath());

        // A missing directory, or a null result from File.list, gives an empty list and never
        // null.
        if (file.exists()) {
            String[] files = file.list(FileEventsTask::isMp4File);
            
            if (files != null) {
                Collections.addAll(eventFiles, files);
            }
        }
        
        return eventFiles;
    }

    @NonNull
    public final List<CameraEvent> parseEvents(List<String> eventFiles) {
        List<CameraEvent> events = new ArrayList<>();
        
        for (String file : eventFiles) {
            CameraEvent event = parseEventFileName(file);

            if (event == null) {
                continue;
            }
            
            events.add(event);
        }
        
        return events;
    }

    @Override
    public void run() {
        // Without permission, nothing is read and the cache keeps its current contents.
        if (permissionChecker.isGranted()) {
            M2Application.getEventCache().updateDownloadedEvents(parseEvents(listEventFiles()));
        }
    }
}
