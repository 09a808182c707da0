// Stand-in for the vendor animation library's curve interpolator (not served by the registries):
// the settings card rows' expand and collapse animations ease in and out along it, here the
// served Material standard curve (fast out, slow in).
package ui.effect.anim.curve.interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class CurveInterpolator extends FastOutSlowInInterpolator {
}
