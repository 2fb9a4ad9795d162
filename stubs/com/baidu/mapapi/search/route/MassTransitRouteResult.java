// Stand-in for the Baidu map SDK's MassTransit route result (a search service, not served): only its type is used.
package com.baidu.mapapi.search.route;

public class MassTransitRouteResult {
}
