/*
 * Shows one row per table with its title and its HTML file rendered through Html.fromHtml, and the
 * file is read from disk each time a row binds. swapAdapter replaces the whole list and redraws
 * every row. The list is kept by reference, not copied, so later changes the caller makes to it
 * show on the next bind. The paths, such as those built by
 * ArticleDetailMediaPresenter.fetchTablesMediaList, point at the article's download directory
 * whether or not the file has arrived yet.
 */
package com.valronor.clinics.articledetail.articlemedia.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.clinics.R;
import com.valronor.clinics.articledetail.articlemedia.model.TableBean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * The article's tables, each with its title and its table.
 */
public class ArticleDetailTableAdapter extends RecyclerView.Adapter<ArticleDetailTableAdapter.TableViewHolder> {

    private List<TableBean> mItems;

    /** The tables carry the paths of their files, so the article and journal are not needed here. */
    public ArticleDetailTableAdapter(List<TableBean> items, String articleInfoId, String journalIssn) {
        mItems = items;
    }

    public void swapAdapter(List<TableBean> items) {
        mItems = items;
        // notifyDataSetChanged rebinds every visible row, so each of them reads its table file
        // again.
        notifyDataSetChanged();
    }

    public List<TableBean> getItemList() {
        return mItems;
    }

    @NonNull
    @Override
    public TableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TableViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_article_table, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TableViewHolder holder, int position) {
        TableBean table = mItems.get(position);
        holder.tvTitle.setText(table.getTitle());
        try {
            // The read runs synchronously on the thread that binds rows, and a recycled row reads
            // its file again rather than reusing earlier text.
            holder.tvTable.setText(Html.fromHtml(FileUtils.readFileToString(new File(table.getFilePath()),
                    StandardCharsets.UTF_8)));
        } catch (IOException e) {
            // A missing or unreadable file, such as one whose download has not finished, leaves
            // the table empty while the title still shows. Setting null also clears text that a
            // recycled holder kept from its previous row.
            holder.tvTable.setText(null);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * The holder looks up both text views once, so binding does no view searches.
     */
    static class TableViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvTable;

        TableViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTableTitle);
            tvTable = view.findViewById(R.id.tvTable);
        }
    }
}
