/*
 * Stand-in for the data binding runtime (androidx.databinding, not served by the registry here):
 * holds a ViewStub of a bound layout until it is inflated, then the view it became.
 */
package androidx.databinding;

import android.view.View;
import android.view.ViewStub;

public class ViewStubProxy {
    private ViewStub viewStub;
    private View root;
    private ViewDataBinding binding;
    private ViewDataBinding containingBinding;
    private ViewStub.OnInflateListener onInflateListener;

    public ViewStubProxy(ViewStub viewStub) {
        this.viewStub = viewStub;
        viewStub.setOnInflateListener((stub, inflated) -> {
            root = inflated;
            binding = DataBindingUtil.bind(containingBinding == null ? DataBindingUtil.getDefaultComponent()
                    : containingBinding.mBindingComponent, inflated, stub.getLayoutResource());
            this.viewStub = null;
            if (onInflateListener != null) {
                onInflateListener.onInflate(stub, inflated);
            }
        });
    }

    /** The binding whose layout holds the stub; its component binds the inflated layout. */
    public void setContainingBinding(ViewDataBinding containingBinding) {
        this.containingBinding = containingBinding;
    }

    public boolean isInflated() {
        return root != null;
    }

    /** The inflated view, or null while the stub has not been inflated. */
    public View getRoot() {
        return root;
    }

    /** The binding of the inflated layout, or null before inflation or for a plain layout. */
    public ViewDataBinding getBinding() {
        return binding;
    }

    /** Runs after the stub is replaced by its layout. */
    public void setOnInflateListener(ViewStub.OnInflateListener listener) {
        if (viewStub != null) {
            onInflateListener = listener;
        }
    }

    /** The stub, or null once it has been inflated. */
    public ViewStub getViewStub() {
        return viewStub;
    }
}
