/*
 * Lets Glide create the app's GlideRequestManager wherever it needs a request manager, passing the
 * Glide instance, lifecycle, tree node and context through unchanged, so the cast in glideWith
 * holds.
 */
package com.bumptech.glide;

import android.content.Context;

import app.ads2.GlideRequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * What Glide's annotation processor generates with GeneratedAppGlideModuleImpl: request managers
 * are the app's GlideRequestManager.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        return new GlideRequestManager(glide, lifecycle, treeNode, context);
    }
}
