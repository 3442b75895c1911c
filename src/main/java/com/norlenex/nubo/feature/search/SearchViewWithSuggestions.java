/*
 * Search bar that wraps an appcompat SearchView and a horizontal suggestions list fed from a local
 * search-history database. Text changes, submits and focus changes are pushed into three
 * PublishSubjects that callers observe. When suggestions are enabled, a submitted query is saved
 * with its timestamp and the list is refreshed and shown, and focus changes refresh the list and
 * show or hide it. The suggestions adapter is created only after the first layout pass reports the
 * search view's width, because cell width is derived from it. Each refresh trims the stored
 * history, reloads it, sorts it newest first and hands the query strings to the adapter.
 */
package com.norlenex.nubo.feature.search;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norlenex.nubo.R;
import com.norlenex.nubo.data.search.SearchSuggestionDatabase;

import app.util3.ColorUtils;
import app.util3.AppUtils;

import androidx.databinding.DataBindingUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.databinding.SearchWidgetBinding;
import app.logging.LogUtil;
import search.db.SearchSuggestion;
import search.ui.SearchSuggestionAdapter;
import search.ui.SpacingItemDecoration;

public class SearchViewWithSuggestions extends ConstraintLayout {

    public static final String LOG_TAG = "SearchViewWithSuggestio";
    public static final float SUGGESTION_TEXT_SIZE = 14.f;
    public static final int DEBOUNCE_MS = 300;
    /**
     * Suggestion cells are sized so this many fit across the search view's width.
     */
    public static final int SUGGESTION_COLUMNS = 4;

    /**
     * These subjects are hot: values emitted before a caller subscribes are lost, and submits and
     * focus changes pass through without debounce.
     */
    public final PublishSubject<String> queryChangeSubject = PublishSubject.create();
    public final PublishSubject<String> querySubmitSubject = PublishSubject.create();
    public final PublishSubject<Boolean> focusSubject = PublishSubject.create();
    public SearchWidgetBinding binding;
    public SearchSuggestionAdapter suggestionsAdapter;
    /**
     * Defaults to false, so saving queries and refreshing on focus stay off until
     * setSuggestionsEnabled(true).
     */
    public boolean suggestionsEnabled;
    public int itemSpacing;

    public SearchViewWithSuggestions(Context context) {
        super(context);
        initView();
    }

    public SearchViewWithSuggestions(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchViewWithSuggestions(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public final Completable clearHistoryCompletable() {
        // fromAction defers the DAO's trimToLimit until subscription, so building the chain
        // touches no database.
        return Completable.fromAction(this::clearHistoryInDb);
    }

    public final Single<List<SearchSuggestion>> loadRecentQueries() {
        return Single.create(this::loadRecentQueriesFromDb);
    }

    /**
     * Order matters: history is trimmed before it is read, so the list shows only what survives
     * the trim. Everything after loading runs on the main thread, including the adapter update;
     * e.g. entries at 100 ms and 300 ms reach the adapter as [query at 300, query at 100].
     */
    public final Completable refreshSuggestions() {
        return clearHistoryCompletable()
                .andThen(loadRecentQueries().observeOn(AndroidSchedulers.mainThread()))
                .map(SearchViewWithSuggestions::sortByTimestampDesc)
                .map(SearchViewWithSuggestions::extractQueryStrings)
                .flatMapCompletable(this::updateAdapterCompletable)
                .subscribeOn(Schedulers.computation());
    }

    // Emits the view's width once it has been laid out
    public final Single<Integer> observeViewWidth(View view) {
        return Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(
                    SingleEmitter<Integer> emitter) throws Exception {
                ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself on the first layout pass, so the
                                // Single emits exactly one width even though global layout fires
                                // repeatedly.
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                emitter.onSuccess(view.getWidth());
                            }
                        };
                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                try {
                    viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
                } catch (IllegalStateException e) {
                    LogUtil.logError(LOG_TAG, "ViewTreeObserver is invalid", e);
                    view.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                }
            }
        });
    }

    public static int compareByTimestampDesc(SearchSuggestion s1, SearchSuggestion s2) {
        // Arguments are swapped relative to an ascending compare, so larger queryMs values sort
        // first.
        return Long.compare(s2.getQueryMs(), s1.getQueryMs());
    }

    public static List<SearchSuggestion> sortByTimestampDesc(List<SearchSuggestion> list)
            throws Exception {
        // Sorts the given list in place and returns that same list.
        Collections.sort(list, (s1, s2) -> compareByTimestampDesc(s1, s2));
        return list;
    }

    public static List<String> extractQueryStrings(List<SearchSuggestion> searchHistoryEntries)
            throws Exception {
        // Keeps the input order, so the adapter receives queries newest first.
        List<String> suggestionsList = new ArrayList<>(searchHistoryEntries.size());
        for (SearchSuggestion s : searchHistoryEntries) {
            suggestionsList.add(s.getQuery());
        }
        return suggestionsList;
    }

    public static void onSuggestionsError(Throwable throwable) throws Exception {
        LogUtil.logError(LOG_TAG, "Failure in search suggestions", throwable);
    }

    public final void initView() {
        // Inflates and attaches the widget layout to this view; binding must exist before the
        // setup methods below use it.
        binding = (SearchWidgetBinding) DataBindingUtil
                .inflate(LayoutInflater.from(getContext()), R.layout.layout_search_widget,
                        this, true);
        // Read before setupRecyclerView because both the item decoration and the cell width use
        // this spacing.
        itemSpacing =
                getResources().getDimensionPixelOffset(R.dimen.standard_8dp);
        setupSearchView();
        setupRecyclerView();
    }

    public final void setupSearchView() {
        binding.viewSearchWidget.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Leading and trailing spaces are trimmed, so " cat " reaches observers as "cat".
                queryChangeSubject.onNext(query.trim());
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                querySubmitSubject.onNext(query.trim());
                // The submit is always published; storing it in history happens only with
                // suggestions enabled.
                if (suggestionsEnabled) {
                    SearchViewWithSuggestions.this.submitQuery(query.trim());
                }
                AppUtils.hideKeyboard(getContext());
                return true;
            }
        });
        binding.viewSearchWidget.setOnQueryTextFocusChangeListener(SearchViewWithSuggestions.this::onSearchFocusChanged);
        EditText editText =
                binding.viewSearchWidget.findViewById(androidx.appcompat.R.id.search_src_text);
        editText.setHintTextColor(ColorUtils.getColor(R.color.cool_gray));
        editText.setTextColor(ColorUtils.getColor(R.color.cool_gray));
        editText.setTextSize(SUGGESTION_TEXT_SIZE);
    }

    public String getLatestQuery() {
        return binding.viewSearchWidget.getQuery().toString();
    }

    /**
     * Shows the query in the search field without submitting it again.
     */
    public void setQuery(String query) {
        binding.viewSearchWidget.setQuery(query, false);
    }

    public Observable<Boolean> getOnFocusedSubjectObservable() {
        return focusSubject;
    }

    public Observable<String> getOnQueryChangedObservable() {
        // Example: typing c, ca, cat within 300 ms emits only cat; if the text changes and returns
        // to cat before another emission, distinctUntilChanged suppresses the repeat.
        return queryChangeSubject.debounce(DEBOUNCE_MS, TimeUnit.MILLISECONDS)
                                 .distinctUntilChanged();
    }

    public Observable<String> getOnQuerySubmitObservable() {
        return querySubmitSubject;
    }

    public final void setupSuggestionsAdapter(int width) {
        // Worked example: a 1080 px wide search view and an itemSpacing of 16 px give 1080 / 4 -
        // 16 = 254 px per cell; integer division drops any remainder.
        final int cellWidth = width / SUGGESTION_COLUMNS - itemSpacing;
        suggestionsAdapter = new SearchSuggestionAdapter(cellWidth);
        // A clicked suggestion is put into the field and submitted, taking the same path as a
        // typed query.
        suggestionsAdapter.getSuggestionClicks()
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(s -> SearchViewWithSuggestions.this.applySuggestionText(s),
                                     throwable -> SearchViewWithSuggestions.onSuggestionsError(throwable));
        binding.recyclerSearchSuggestions.setAdapter(suggestionsAdapter);
        // First population of the list, possible only now that suggestionsAdapter exists.
        refreshSuggestions().subscribeOn(Schedulers.computation())
                            .subscribe();
    }

    public final void setupRecyclerView() {
        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerSearchSuggestions.setLayoutManager(layoutManager);
        binding.recyclerSearchSuggestions.addItemDecoration(
                new SpacingItemDecoration(itemSpacing));
        observeViewWidth(binding.viewSearchWidget).subscribe(
                width -> setupSuggestionsAdapter((int) width));
    }

    public final void clearHistoryInDb() throws Exception {
        SearchSuggestionDatabase.getInstance(getContext()).suggestionDao().trimToLimit();
    }

    public final void loadRecentQueriesFromDb(SingleEmitter emitter) throws Exception {
        // Emits every stored suggestion from getAll; ordering is applied later by
        // sortByTimestampDesc.
        emitter.onSuccess(SearchSuggestionDatabase.getInstance(getContext()).suggestionDao().getAll());
    }

    public final void refreshSuggestionsVisibility(boolean isSearchFocused) throws Exception {
        setSuggestionsVisible(isSearchFocused);
    }

    public final void onSearchFocusChanged(View ignored, boolean isSearchFocused) {
        if (suggestionsEnabled) {
            // The list is refreshed first and only then shown on focus or hidden on blur; the
            // focus value is published either way.
            refreshSuggestions().subscribe(
                    () -> SearchViewWithSuggestions.this.refreshSuggestionsVisibility(
                            isSearchFocused));
        }
        focusSubject.onNext(isSearchFocused);
    }

    public final void applySuggestionText(String text) throws Exception {
        // submit = true makes SearchView call onQueryTextSubmit, so a tapped suggestion is
        // published and, with suggestions enabled, saved again with a new timestamp, moving it to
        // the front.
        binding.viewSearchWidget.setQuery(text, true);
    }

    public final void saveQueryToDb(String query, CompletableEmitter emitter) throws Exception {
        SearchSuggestionDatabase
                .getInstance(getContext()).suggestionDao().insert(new SearchSuggestion(query,
                                                                                              System.currentTimeMillis()));
        emitter.onComplete();
    }

    public void setComponentName(ComponentName componentName) {
        final SearchManager searchManager =
                (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
        // If no SearchManager is returned, the searchable info is left unset.
        if (searchManager != null) {
            binding.viewSearchWidget.setSearchableInfo(
                    searchManager.getSearchableInfo(componentName));
        }
    }

    public void setHintText(String hint) {
        binding.viewSearchWidget.setQueryHint(hint);
    }

    public void setSuggestionsEnabled(boolean enabled) {
        suggestionsEnabled = enabled;
    }

    public final void showSuggestions() throws Exception {
        setSuggestionsVisible(true);
    }

    public final void refreshAfterSave() throws Exception {
        refreshSuggestions().subscribe(SearchViewWithSuggestions.this::showSuggestions);
    }

    public final void updateAdapterFromList(List<String> suggestions, CompletableEmitter emitter)
            throws Exception {
        // Requires suggestionsAdapter, which is created only in setupSuggestionsAdapter once the
        // width is known.
        suggestionsAdapter.setSuggestions(suggestions);
        emitter.onComplete();
    }

    public final void submitQuery(String query) {
        // Empty queries are logged and not stored; a submit of only spaces arrives here empty
        // after trimming.
        if (query.isEmpty()) {
            LogUtil.logFatal(LOG_TAG, "Search query is empty");
            return;
        }
        // The insert runs on a computation thread; once it completes the list is refreshed and
        // made visible.
        Completable.create(
                emitter -> SearchViewWithSuggestions.this.saveQueryToDb(query, emitter))
                   .subscribeOn(Schedulers.computation())
                   .doOnComplete(
                           SearchViewWithSuggestions.this::refreshAfterSave)
                   .subscribe();
    }

    public final Completable updateAdapterCompletable(List<String> suggestions) {
        return Completable.create(emitter -> updateAdapterFromList(suggestions, emitter));
    }

    public final void setSuggestionsVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden list takes no space in the layout.
        binding.recyclerSearchSuggestions.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setQueryTextSilently(String text) {
        // Replaces the text without triggering onQueryTextSubmit, the same as setQuery.
        binding.viewSearchWidget.setQuery(text, false);
    }
}
