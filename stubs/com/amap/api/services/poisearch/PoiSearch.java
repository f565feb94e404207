// Stand-in for AMap search SDK's PoiSearch (AMap's web services can't be reached here). MapExampleActivity only
// declares fields of these types and never searches, so they have no members.
package com.amap.api.services.poisearch;

public class PoiSearch {
    public static class Query {
    }
}
