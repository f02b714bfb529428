// Stand-in for the ad SDK's splash load results: a failure (the only answer given here) and a loaded ad.
package adtypes

class AdFailure(val message: String)

class LoadedAd(val adUnitId: String)
