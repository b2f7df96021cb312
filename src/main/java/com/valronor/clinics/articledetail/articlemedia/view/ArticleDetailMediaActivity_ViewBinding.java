/*
 * Wires the activity's toolbar and branding image fields to their views in the inflated layout,
 * and clears them on unbind.
 */
package com.valronor.clinics.articledetail.articlemedia.view;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.clinics.R;

public class ArticleDetailMediaActivity_ViewBinding implements Unbinder {
  private ArticleDetailMediaActivity target;

  public ArticleDetailMediaActivity_ViewBinding(ArticleDetailMediaActivity target) {
    // Uses the window's decor view as the search root, so the ids are found anywhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public ArticleDetailMediaActivity_ViewBinding(ArticleDetailMediaActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, naming the
    // field in the error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.ivBrandingImage = Utils.findRequiredViewAsType(source, R.id.ivBrandingImage, "field 'ivBrandingImage'",
        ImageView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailMediaActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.ivBrandingImage = null;
  }
}
