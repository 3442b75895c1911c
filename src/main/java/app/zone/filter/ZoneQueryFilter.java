package app.zone.filter;

import dashboard.ZoneDashboardModel2;

/**
 * Keeps the zones whose name, or one of whose cameras' names, contains the query.
 */
public class ZoneQueryFilter implements ZonesFilter {

    public final String query;

    public ZoneQueryFilter(String query) {
        this.query = query;
    }

    @Override
    public ZoneDashboardModel2 apply(ZoneDashboardModel2 model) {
        return model.filter(query);
    }
}
