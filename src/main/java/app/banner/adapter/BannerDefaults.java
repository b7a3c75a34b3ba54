/*
 * Empty type; BannerAdapter's constructor creates one instance per adapter.
 */
package app.banner.adapter;

public class BannerDefaults {
}
