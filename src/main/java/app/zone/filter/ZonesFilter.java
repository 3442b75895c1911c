package app.zone.filter;

import dashboard.ZoneDashboardModel2;

/**
 * Narrows a zones dashboard model to the zones a screen shows.
 */
public interface ZonesFilter {

    ZoneDashboardModel2 apply(ZoneDashboardModel2 model);
}
