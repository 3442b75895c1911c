/*
 * Filter predicate that accepts a camera event only when it is archived and its source id equals
 * the configured camera id; two such filters count as equivalent when their camera ids match.
 */
package camera.filter;

import com.norlenex.nubo.data.model.events.CameraEvent;

import app.filter.FilterPredicate;

public class CameraIdFilter implements FilterPredicate<CameraEvent> {

    public long cameraId;

    public CameraIdFilter(long cameraId) {
        this.cameraId = cameraId;
    }

    @Override
    public boolean isEquivalent(FilterPredicate filterPredicate) {
        if (filterPredicate == null) return false;

        if (!(filterPredicate instanceof CameraIdFilter)) return false;

        CameraIdFilter filter = (CameraIdFilter) filterPredicate;

        return cameraId == filter.cameraId;
    }

    @Override
    public boolean apply(CameraEvent event) {
        return (event.isArchived() && (event.getSourceId() == cameraId));
    }

}
