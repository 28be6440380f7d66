/*
 * Uses Glide to load the configured URL into the configured image view, with the configured
 * placeholder. It chooses between a normal load and a cache-only load. The cache-only path is
 * taken only when ImageLoaderUtil.wifiFlag is set, the config's wifi strategy is 1 and the network
 * type is not 4. Every other combination uses loadNormal.
 */
package com.dorberia.wirelesscamera.widget.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

public class GlideImageLoaderStrategy implements BaseImageLoaderStrategy {

    @Override
    public void loadImage(Context ctx, ImageLoader config) {

        if(!ImageLoaderUtil.wifiFlag) {

            loadNormal(ctx, config);
        } else {

            // Only strategy 1 depends on the network type; any other strategy value loads
            // normally.
            if(config.getWifiStrategy() == 1) {

                if(ImageLoaderUtil.getNetWorkType(ctx) == 4) {

                    loadNormal(ctx, config);
                } else {

                    loadCache(ctx, config);
                }
            } else {

                loadNormal(ctx, config);
            }
        }
    }

    /**
     * Glide's default pipeline fetches the URL, showing the placeholder until the image is ready.
     */
    private void loadNormal(Context ctx, ImageLoader config) {

        Glide.with(ctx)
                .load(config.getUrl())
                .placeholder(config.getPlaceHolder())
                .into(config.getImgView());
    }

    private void loadCache(Context ctx, ImageLoader config) {

        // The custom stream loader's loadData returns null, so nothing is fetched from the source
        // and the image can only come from Glide's caches.
        Glide.with(ctx)
                .using(new StreamModelLoader<String>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(final String model, int width, int height) {
                        return new DataFetcher<InputStream>() {

                            @Override
                            public InputStream loadData(Priority priority) throws Exception {

                                return null;
                            }

                            @Override
                            public void cleanup() {

                            }

                            @Override
                            public void cancel() {

                            }

                            @Override
                            public String getId() {
                                // Returning the URL as the id makes cache lookups keyed by the
                                // URL.
                                return model;
                            }
                        };
                    }
                })
                .load(config.getUrl())
                .placeholder(config.getPlaceHolder())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(config.getImgView());
    }
}
