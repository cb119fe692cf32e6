/*
 * Binds a list of disease rows, each a map of strings, to a RecyclerView, with one padded TextView
 * per row.
 */
package cn.com.solvovex.mhsc.models_zaozhuang.disease_search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * One row a disease: its name (jbmc) and code (jbbm).
 */
public class DiseaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so the caller's changes to the list show once the adapter is
     * notified.
     */
    private final List<Map<String, String>> items;

    public DiseaseAdapter(List<Map<String, String>> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(32, 24, 32, 24);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, so an empty anonymous subclass wraps the row, and binding
        // reaches the TextView through itemView.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A missing key gives null, which the string concatenation prints as "null".
        Map<String, String> item = items.get(position);
        ((TextView) holder.itemView).setText(item.get("jbmc") + "　" + item.get("jbbm"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
