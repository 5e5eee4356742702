/*
 * One enum for both a feature's kind and its posture.
 */
package unnamed;

/**
 * A folding feature's type (fold, hinge) or state (flat, half-opened).
 */
public enum FeatureType {
	FOLD,
	HINGE,
	FLAT,
	HALF_OPENED
}
