/*
 * Binds the table fragment's RecyclerView field to its view in the fragment's inflated layout, and
 * clears it on unbind.
 */
package com.valronor.clinics.articledetail.articlemedia.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.clinics.R;

public class ArticleDetailTableFragment_ViewBinding implements Unbinder {
  private ArticleDetailTableFragment target;

  /**
   * Only a source-view constructor exists, since a fragment binds to the view it inflates.
   */
  public ArticleDetailTableFragment_ViewBinding(ArticleDetailTableFragment target, View source) {
    this.target = target;

    target.rvTablesList = Utils.findRequiredViewAsType(source, R.id.tables_list, "field 'rvTablesList'",
        RecyclerView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailTableFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTablesList = null;
  }
}
