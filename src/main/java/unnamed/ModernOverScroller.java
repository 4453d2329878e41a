/*
 * OverScroller-backed scroller whose computeScrollOffset calls the OverScroller directly, skipping
 * the parent's mPendingCompute step.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class ModernOverScroller extends OverScrollerScroller {
	public ModernOverScroller(Context context) {
		super(context);
	}

	@Override
	public boolean computeScrollOffset() {
		return super.mScroller.computeScrollOffset();
	}

}
