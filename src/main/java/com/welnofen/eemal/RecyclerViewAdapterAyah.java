/*
 * Binds a list of Quran entries to RecyclerView rows, each showing the verse text and a caption
 * built from the surah name and the verse number in Arabic-Indic digits. The adapter keeps the
 * caller's ArrayList itself, not a copy. The single Filter instance returned by getFilter writes
 * its results back into that same list and redraws, so the caller's list changes in place.
 */
package com.welnofen.eemal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RecyclerViewAdapterAyah extends RecyclerView.Adapter<RecyclerViewAdapterAyah.AyahViewHolder> implements Filterable {
    private ArrayList<Quran> quranArrayList;
    private Context context;

    public class AyahViewHolder extends RecyclerView.ViewHolder {
        TextView title_ayah, ayah_surah;

        public AyahViewHolder(View itemView) {
            super(itemView);
            title_ayah = itemView.findViewById(R.id.title_ayah);
            ayah_surah = itemView.findViewById(R.id.ayah_surah);
        }
    }

    public RecyclerViewAdapterAyah(Context context, ArrayList<Quran> quranArrayList) {
        this.quranArrayList = quranArrayList;
        this.context = context;
    }

    @Override
    public AyahViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_ayah, parent, false);
        return new AyahViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AyahViewHolder holder, int position) {
        // Opts each bound holder out of RecyclerView's recycling.
        holder.setIsRecyclable(false);
        holder.title_ayah.setText(quranArrayList.get(position).get_ayah_text());
        // For a verse number "7" the caption becomes "سورة " + name + " آية ٧".
        holder.ayah_surah.setText("سورة " + quranArrayList.get(position).get_surah_name() + " آية " + Replace_no_ar(quranArrayList.get(position).get_ayah_num()));
    }

    /**
     * Each call swaps one ASCII digit for its Arabic-Indic counterpart and leaves every other
     * character unchanged, so "255" becomes "٢٥٥". The order of the calls does not matter, because
     * no output character is an ASCII digit.
     */
    public String Replace_no_ar(String str) {
        str = str.replace("0", "٠");
        str = str.replace("1", "١");
        str = str.replace("2", "٢");
        str = str.replace("3", "٣");
        str = str.replace("4", "٤");
        str = str.replace("5", "٥");
        str = str.replace("6", "٦");
        str = str.replace("7", "٧");
        str = str.replace("8", "٨");
        str = str.replace("9", "٩");
        return str;
    }

    @Override
    public int getItemCount() {
        return quranArrayList.size();
    }

    @Override
    public Filter getFilter() {
        return ayahFilter;
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread.
     */
    private Filter ayahFilter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // A fresh list is needed because publishResults clears quranArrayList before copying
            // these results back. If the results were the same list, they would be emptied first.
            // The lock keeps publishResults from clearing the list while this pass walks it.
            List<Quran> filteredList = new ArrayList<>();
            synchronized (quranArrayList) {
                if(charSequence == null || charSequence.length() == 0){
                    filteredList.addAll(quranArrayList);
                }else{
                    String filterPattern = charSequence.toString().toLowerCase().trim();
                    for(Quran quran: quranArrayList){
                        if(quran.get_ayah_text().contains(filterPattern)) filteredList.add(quran);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Clearing and refilling changes the list shared with the constructor's caller.
            // notifyDataSetChanged then rebinds every row, with no per-item animations.
            synchronized (quranArrayList) {
                quranArrayList.clear();
                quranArrayList.addAll((Collection<? extends Quran>) filterResults.values);
            }
            notifyDataSetChanged();
        }
    };
}
