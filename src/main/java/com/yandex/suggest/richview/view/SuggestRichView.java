/*
 * A vertical LinearLayout that stacks a suggestion strip and a non-scrolling RecyclerView list; in
 * reverse mode the list goes above the strip, otherwise below it. The constructor reads flags and
 * paddings from style attributes and then builds the child views. setProvider must be called once
 * after that: it creates the adapter and the controller, and getController throws until it has
 * run. The presenter calls back into showSuggestions, which sends the extras to the list and the
 * items to the strip. Saved state holds only controllerState and showIcons; the child views' own
 * state is not dispatched.
 */
package com.yandex.suggest.richview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.yandex.suggest.SearchContext;
import com.yandex.suggest.SuggestList;
import com.yandex.suggest.SuggestProvider;
import com.yandex.suggest.SuggestResult;
import com.yandex.suggest.richview.R;
import com.yandex.suggest.richview.adapter.SuggestAdapter;
import com.yandex.suggest.richview.adapter.SuggestClickListener;

import java.util.Collections;

/**
 * Реализация саджеста, детали под нее скрыты во внутреннем контроллере
 */
public class SuggestRichView extends LinearLayout implements SuggestPresenter.PresenterView {

	/**
	 * Null until setProvider runs. setProvider, getController and setShowIcons each check this
	 * field to tell whether that has happened.
	 */
	private SuggestControllerImpl controller;
	/**
	 * Created in initViews and replaced on restore. setProvider hands the controller whichever
	 * object is current at that moment, so a later restore changes this field but not the object
	 * the controller already holds.
	 */
	private SuggestControllerState controllerState;
	private SuggestClickListener suggestListener;
	private SuggestView suggestView;
	private SuggestAdapter suggestAdapter;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private HorizontalScrollView scrollContainer;
	/**
	 * When true, the list is placed before the strip and the layout manager lays out items in
	 * reverse.
	 */
	private boolean reverse = false;
	private boolean showIcons = false;
	/**
	 * Padding in pixels, applied on both sides of the strip's container. Negative style values are
	 * clamped to 0.
	 */
	private int tapAheadHorizontalPadding = 0;
	private int tapAheadVerticalPadding = 0;
	private int suggestHorizontalPadding = 0;

	public SuggestRichView(Context context) {
		this(context, null);
	}

	public SuggestRichView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SuggestRichView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Makes the platform call onSaveInstanceState for this view; the view still needs an id
		// for its state to be saved.
		setSaveEnabled(true);

		// Attributes must be read before initViews, because rebuildLayout uses reverse and the
		// paddings.
		readStyleAttributes(context, attrs, defStyle);

		initViews(context, attrs, defStyle);
	}

	@Override
	public void setOrientation(int orientation) {
		// use only VERTICAL layout
		throw new IllegalStateException("Custom orientation disabled");
	}

	private void readStyleAttributes(Context context, AttributeSet attrs, int defStyle) {
		// Each of the three reads uses a different default style with the same styleable, so every
		// group of attributes gets its own defaults. Each TypedArray is recycled in finally.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuggestRichView, defStyle, R.style.Suggest_RichView);
		try {
			reverse = a.getBoolean(R.styleable.SuggestRichView_reverse, false);
			showIcons = a.getBoolean(R.styleable.SuggestRichView_showIcons, false);
		} finally {
			a.recycle();
		}

		a = context.obtainStyledAttributes(attrs, R.styleable.SuggestRichView, defStyle, R.style.Suggest_RichView_TapAheads);
		try {
			tapAheadHorizontalPadding = a.getDimensionPixelSize(R.styleable.SuggestRichView_tapAheads_horizontalPadding, 0);
			tapAheadVerticalPadding = a.getDimensionPixelSize(R.styleable.SuggestRichView_tapAheads_verticalPadding, 0);
		} finally {
			a.recycle();
		}

		a = context.obtainStyledAttributes(attrs, R.styleable.SuggestRichView, defStyle, R.style.Suggest_RichView_List);
		try {
			suggestHorizontalPadding = a.getDimensionPixelSize(R.styleable.SuggestRichView_suggest_horizontalPadding, 0);
		} finally {
			a.recycle();
		}

		if (tapAheadHorizontalPadding < 0) tapAheadHorizontalPadding = 0;
		if (tapAheadVerticalPadding < 0) tapAheadVerticalPadding = 0;
	}

	public final SuggestController getController() {
		// Fails fast because the controller is only created by setProvider.
		if (controller == null) {
			throw new IllegalStateException("Call setProvider(SuggestProvider) before getController()");
		}

		return controller;
	}

	/**
	 * Привязывает список к адаптеру и создает контроллер
	 */
	public void setProvider(SuggestProvider provider) {
		// A second call would replace the adapter and the controller, so it throws instead.
		if (controller != null) {
			throw new IllegalStateException("setProvider() must be called once for one view");
		}

		SuggestPresenter presenter = new SuggestPresenter(null, this, provider);

		// The listener reads controller when a click happens; the field is assigned below, so
		// clicks reach that controller.
		suggestListener = new SuggestClickListener() {
			@Override
			public void onSuggestClick(SuggestList.Item item, int position) {
				controller.handleClick(item, position);
			}
		};
		// The adapter starts with an empty list and gets the current showIcons and padding values.
		suggestAdapter = new SuggestAdapter(Collections.<SuggestList.Item>emptyList(),
				suggestListener, showIcons, suggestHorizontalPadding);
		recyclerView.setAdapter(suggestAdapter);

		controller = new SuggestControllerImpl(presenter, controllerState);

		// A search context stored in the state is pushed into the controller only when the
		// controller reports that it is not attached.
		final SearchContext searchContext = controllerState.getSearchContext();
		if (searchContext != null && !controller.isAttached()) {
			controller.restoreSearchContext(searchContext);
		}
	}

	@Override
	public void showSuggestions(SuggestResult suggest) {
		// A null result clears the list and also passes null items to the strip.
		if (suggest != null) {
			suggestAdapter.setItems(suggest.extras);
		} else {
			suggestAdapter.setItems(null);
		}
		suggestView.showSuggestions(suggest != null ? suggest.items : null, suggestListener);
	}

	void initViews(Context context, AttributeSet attrs, int defStyle) {
		// Calls the superclass directly to get past this class's override, which always throws.
		super.setOrientation(VERTICAL);

		controllerState = new SuggestControllerState();

		suggestView = new SuggestView(context, attrs, defStyle);

		// The list cannot scroll its items itself.
		layoutManager = new NonScrollingLayoutManager(context);

		// The list and the strip receive the same attrs and defStyle as this view.
		recyclerView = new RecyclerView(context, attrs, defStyle);
		recyclerView.setLayoutManager(layoutManager);

		rebuildLayout(context);
	}

	/**
	 * Строит всю разметку с нуля
	 */
	private void rebuildLayout(final Context context) {
		// The InLayout variants change children without requesting layout; setReverse requests
		// layout itself after a rebuild.
		removeAllViewsInLayout();
		layoutManager.setReverseLayout(reverse);
		// With reverse true the children end up as list then container; with reverse false they
		// are container then list.
		if (reverse) {
			addViewInLayout(recyclerView, getChildCount(), generateDefaultLayoutParams());
		}
		View container;
		if (suggestView.isHorizontalScroll()) {
			// The scroll wrapper is created once and reused on later rebuilds. The strip's own
			// padding is zeroed because the padding goes on the wrapper instead.
			if (scrollContainer == null) {
				suggestView.setPadding(0, 0, 0, 0);
				removeViewInLayout(suggestView);
				scrollContainer = new HorizontalScrollView(context);
				scrollContainer.setHorizontalScrollBarEnabled(false);
				scrollContainer.addView(suggestView, new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			container = scrollContainer;
		} else {
			// When the strip no longer scrolls horizontally, it is taken out of the wrapper and
			// the wrapper is dropped.
			if (scrollContainer != null) {
				scrollContainer.removeViewInLayout(suggestView);
				scrollContainer = null;
			}
			container = suggestView;
		}
		container.setPadding(
				tapAheadHorizontalPadding,
				tapAheadVerticalPadding,
				tapAheadHorizontalPadding,
				tapAheadVerticalPadding);

		addViewInLayout(container, getChildCount(), generateDefaultLayoutParams());
		if (!reverse) {
			addViewInLayout(recyclerView, getChildCount(), generateDefaultLayoutParams());
		}
	}

	public void setReverse(boolean reverse) {
		// Rebuilds only when the value actually changes.
		if (this.reverse != reverse) {
			this.reverse = reverse;
			rebuildLayout(getContext());
			requestLayout();
		}
	}

	public void setShowIcons(boolean showIcons) {
		this.showIcons = showIcons;
		// The adapter exists only after setProvider. Before that only the flag is stored, and
		// setProvider passes it to the new adapter.
		if (controller != null) {
			this.suggestAdapter.setShowIcons(showIcons);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();

		return new SavedState(superState, controllerState, showIcons);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast expects the SavedState produced by onSaveInstanceState.
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		// Set fields from instance state
		controllerState = ss.getControllerState();
		// Goes through setShowIcons so that an adapter, if one already exists, gets the restored
		// flag.
		setShowIcons(ss.getShowIcons());
	}

	@Override
	protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
		// Saves only this view's own state, not that of its children.
		dispatchFreezeSelfOnly(container);
	}

	@Override
	protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		dispatchThawSelfOnly(container);
	}

	/**
	 * LinearLayoutManager that disables scrolling in both directions
	 */
	private static class NonScrollingLayoutManager extends LinearLayoutManager {

		NonScrollingLayoutManager(Context context) {
			super(context);
		}

		@Override
		public boolean canScrollVertically() {
			return false;
		}

		@Override
		public boolean canScrollHorizontally() {
			return false;
		}
	}

	/**
	 * Writes the controller state and then the icon flag after the superclass state. The Parcel
	 * constructor reads them back in that same order.
	 */
	private static class SavedState extends View.BaseSavedState {
		private final SuggestControllerState controllerState;
		private final boolean showIcons;

		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		SavedState(Parcelable superState, SuggestControllerState controllerState, boolean showIcons) {
			super(superState);
			this.controllerState = controllerState;
			this.showIcons = showIcons;
		}

		SavedState(Parcel in) {
			super(in);
			controllerState = in.readParcelable(SuggestControllerState.class.getClassLoader());
			// The flag is written as the byte 1 or 0, so any positive byte reads back as true.
			showIcons = in.readByte() > 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeParcelable(controllerState, flags);
			dest.writeByte((byte) (showIcons ? 1 : 0));
		}

		SuggestControllerState getControllerState() {
			return controllerState;
		}

		boolean getShowIcons() {
			return showIcons;
		}
	}
}
