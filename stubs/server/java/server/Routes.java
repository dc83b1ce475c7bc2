// Stand-in for the app's server, which can't be had: one area's endpoints.
package server;

/**
 * An area's endpoints (AppRoutes, HomeRoutes, ...). StandInServer finds each by its name in
 * StandInServer.AREAS and calls register once at start.
 */
public interface Routes {
    void register(Router router, Store store);
}
