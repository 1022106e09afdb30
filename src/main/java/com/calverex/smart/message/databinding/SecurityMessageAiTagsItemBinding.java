/*
 * Binds the security_message_ai_tags_item layout, a LinearLayout holding one tag image and one tag
 * label. bind requires both children and throws with the name of the first one absent. The inflate
 * overloads create the tree and delegate to bind.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.message.R;

public final class SecurityMessageAiTagsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A Fresco SimpleDraweeView, so the tag image is loaded through Fresco rather than set on a
   * plain ImageView.
   */
  @NonNull
  public final SimpleDraweeView messageAiTagIv;

  @NonNull
  public final TextView messageAiTagTxt;

  /**
   * Private so every instance comes from bind with both children present.
   */
  private SecurityMessageAiTagsItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView messageAiTagIv, @NonNull TextView messageAiTagTxt) {
    this.rootView = rootView;
    this.messageAiTagIv = messageAiTagIv;
    this.messageAiTagTxt = messageAiTagTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityMessageAiTagsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurityMessageAiTagsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attachToParent true with a null parent fails at the
    // addView below.
    View root = inflater.inflate(R.layout.security_message_ai_tags_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityMessageAiTagsItemBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id to report it below.
    int id;
    // If the image is missing, the label is never searched for and the error names
    // message_ai_tag_iv.
    missingId: {
      id = R.id.message_ai_tag_iv;
      SimpleDraweeView messageAiTagIv = ViewBindings.findChildViewById(rootView, id);
      if (messageAiTagIv == null) {
        break missingId;
      }

      id = R.id.message_ai_tag_txt;
      TextView messageAiTagTxt = ViewBindings.findChildViewById(rootView, id);
      if (messageAiTagTxt == null) {
        break missingId;
      }

      // The cast happens after both lookups; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new SecurityMessageAiTagsItemBinding((LinearLayout) rootView, messageAiTagIv,
          messageAiTagTxt);
    }
    // id still holds the failed lookup's value, which getResourceName resolves to the name shown
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
