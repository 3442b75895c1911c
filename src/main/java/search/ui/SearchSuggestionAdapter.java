/*
 * Shows suggestion strings in a RecyclerView and emits the tapped string on a PublishSubject.
 * setSuggestions replaces the held list and redraws every row. onBindViewHolder attaches a
 * listener that captures the row's string, and getSuggestionClicks exposes the subject for callers
 * to subscribe. Each created row is forced to the width given to the constructor.
 */
package search.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionAdapter extends RecyclerView.Adapter<SearchSuggestionAdapter.SuggestionViewHolder> {

    public int itemWidth;
    public PublishSubject<String> suggestionSubject = PublishSubject.create();
    public List<String> suggestions = new ArrayList<>();


    public SearchSuggestionAdapter(int width) {
        itemWidth = width;
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View contactView = inflater.inflate(R.layout.item_search_suggestion, parent, false);
        // Inflating with the parent but without attaching creates layout params, which are then
        // overridden with the fixed width.
        contactView.getLayoutParams().width = itemWidth;
        SearchSuggestionAdapter.SuggestionViewHolder viewHolder =
                new SearchSuggestionAdapter.SuggestionViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder holder, int position) {
        String suggestion = suggestions.get(position);
        // The listener captures the string rather than the position, so a click reports the text
        // shown when the row was last bound.
        holder.itemView.setOnClickListener(view -> onSuggestionClicked(suggestion, view));
        holder.suggestionText.setText(suggestion);
    }

    private void onSuggestionClicked(String suggestion, View view) {
        // A PublishSubject delivers only to current subscribers, so clicks made before anyone
        // subscribes are dropped.
        suggestionSubject.onNext(suggestion);
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    public Observable<String> getSuggestionClicks() {
        return suggestionSubject;
    }

    public void setSuggestions(List<String> suggestions) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // don't alter what is shown until this is called again.
        this.suggestions.clear();
        this.suggestions.addAll(suggestions);
        notifyDataSetChanged();
    }

    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {

        public TextView suggestionText;

        public SuggestionViewHolder(View itemView) {
            super(itemView);

            suggestionText = itemView.findViewById(R.id.text_suggestion);
        }
    }

}
