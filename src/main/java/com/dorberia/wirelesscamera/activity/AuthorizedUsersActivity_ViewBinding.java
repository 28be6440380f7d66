/*
 * Looks up AuthorizedUsersActivity's right-hand title text and user list under a root view and
 * stores them in the activity's fields. It fails if either view is missing or has the wrong type,
 * and it attaches no click listeners. unbind clears both fields and throws if it is called a
 * second time.
 */
package com.dorberia.wirelesscamera.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorberia.wirelesscamera.R;

public class AuthorizedUsersActivity_ViewBinding implements Unbinder {
  private AuthorizedUsersActivity target;

  public AuthorizedUsersActivity_ViewBinding(AuthorizedUsersActivity target) {
    // Uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public AuthorizedUsersActivity_ViewBinding(AuthorizedUsersActivity target, View source) {
    this.target = target;

    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.userRecycler = Utils.findRequiredViewAsType(source, R.id.user_recycler, "field 'userRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AuthorizedUsersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRight = null;
    target.userRecycler = null;
  }
}
