/*
 * Base for decorators over a DealsService: every method null-checks its reference parameters and
 * then forwards the same arguments unchanged to the wrapped api, so a subclass that overrides one
 * call can invoke super to keep the checks and the forwarding. Results never pass back through
 * this class; they reach the listener or Callback given to the wrapped service, and deliver
 * likewise hands a Response on to api. Primitive parameters such as ids, pages and prices are
 * forwarded without range checks, and a few reference parameters are left unchecked, as noted per
 * method.
 */
package app.deals.api;

import app.http.request.Callback;
import app.http.request.Response;
import app.rfd.response.ArticleResponseHandler;
import app.rfd.response.ArticlesResponseHandler;
import app.rfd.response.DealerResponseHandler;
import app.rfd.response.FlyerImagesResponseHandler;
import app.rfd.response.FlyerProductsResponseHandler;
import app.rfd.response.FlyerResponseHandler;
import app.rfd.response.FlyersResponseHandler;
import app.rfd.response.HomepageHandler;
import app.rfd.response.LocationHandler;
import app.rfd.response.OfferHandler;
import app.rfd.response.OffersHandler;
import app.rfd.response.SettingsHandler;

import java.util.Map;


/**
 * Decorator that forwards every call to the wrapped {@link DealsService}.
 */
public abstract class RfdApiWrapper implements DealsService {

    /**
     * Public and not final, so it can be replaced after construction; every method reads it at
     * call time, so a new value takes effect on the next call.
     */
    public DealsService api;

    /**
     * Constructor.
     *
     * @param rfdApi decoratee of this decorator.
     */
    public RfdApiWrapper(final DealsService rfdApi) {
        // A null decoratee is rejected up front, so forwarding never has to check api for null
        // unless the field is later set to null.
        if (rfdApi == null) {
            throw new NullPointerException("rfdApi");
        }
        api = rfdApi;
    }

    /**
     * Forwards the templated request to the wrapped service.
     *
     * @param apiListener    receives the result
     * @param rawUriTemplate URI template of the request
     * @param uriVariables   values for the template's variables
     */
    @Override
    public void executeTemplate(final Callback apiListener, final String rawUriTemplate, final Map<String, ?> uriVariables) {
        // Each method checks its reference parameters in declaration order and stops at the first
        // null. It throws a NullPointerException naming it, and the wrapped service is never called.
        if (apiListener == null) {
            throw new NullPointerException("apiListener");
        } else if (rawUriTemplate == null) {
            throw new NullPointerException("rawUriTemplate");
        } else if (uriVariables == null) {
            throw new NullPointerException("uriVariables");
        }
        // Forwarding happens only after all three checks pass, so the wrapped service gets either
        // a full set of non-null arguments or no call at all.
        api.executeTemplate(apiListener, rawUriTemplate, uriVariables);
    }

    /**
     * articleId is passed through as is; only type and listener are null-checked.
     */
    @Override
    public void getArticleById(final int articleId, final String type, final ArticleResponseHandler.ArticleListener listener) {
        if (type == null) {
            throw new NullPointerException("type");
        } else if (listener == null) {
            throw new NullPointerException("listener");
        }
        api.getArticleById(articleId, type, listener);
    }

    @Override
    public void getArticleBySlug(final String slug, final String type, final ArticleResponseHandler.ArticleListener listener) {
        if (slug == null) {
            throw new NullPointerException("slug");
        } else if (type == null) {
            throw new NullPointerException("type");
        } else if (listener == null) {
            throw new NullPointerException("listener");
        }
        // Only null is rejected, so an empty slug passes the check.
        api.getArticleBySlug(slug, type, listener);
    }

    /**
     * category is the only reference parameter left unchecked, so a null category reaches the
     * wrapped service.
     */
    @Override
    public void getArticles(final int perPage, final int pageNum, final String category, final ArticlesResponseHandler.ArticlesListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        api.getArticles(perPage, pageNum, category, listener);
    }

    /**
     * dealerId is not range-checked, so zero or negative ids are forwarded.
     */
    @Override
    public void getDealer(final int dealerId, final DealerResponseHandler.DealerListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        api.getDealer(dealerId, listener);
    }

    /**
     * The flyer calls check only their listener; flyerId and page are forwarded unchanged.
     */
    @Override
    public void getFlyer(final int flyerId, final FlyerResponseHandler.FlyerListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        api.getFlyer(flyerId, listener);
    }

    @Override
    public void getFlyerImages(final int flyerId, final FlyerImagesResponseHandler.FlyerImagesListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        api.getFlyerImages(flyerId, listener);
    }

    @Override
    public void getFlyerProducts(final int flyerId, final int page, final FlyerProductsResponseHandler.FlyerProductsListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        api.getFlyerProducts(flyerId, page, listener);
    }

    /**
     * postalCode is an int here, so it gets no null check; city and province must be non-null.
     */
    @Override
    public void getFlyers(final String city, final String province, final int postalCode, final int pageNum, final FlyersResponseHandler.FlyersListener listener) {
        if (city == null) {
            throw new NullPointerException("city");
        } else if (province == null) {
            throw new NullPointerException("province");
        } else if (listener == null) {
            throw new NullPointerException("listener");
        }
        api.getFlyers(city, province, postalCode, pageNum, listener);
    }

    /**
     * keywords must be non-null here, unlike in getOffers, where a null keywords is forwarded.
     */
    @Override
    public void searchFlyerProducts(final String city, final String province, final String keywords, final int page, final int perPage, final FlyerProductsResponseHandler.FlyerProductsListener listener) {
        if (city == null) {
            throw new NullPointerException("city");
        } else if (province == null) {
            throw new NullPointerException("province");
        } else if (keywords == null) {
            throw new NullPointerException("keywords");
        } else if (listener == null) {
            throw new NullPointerException("listener");
        }
        api.searchFlyerProducts(city, province, keywords, page, perPage, listener);
    }

    /**
     * All four string parameters are required; page and perPage are forwarded unchecked.
     */
    @Override
    public void getHolidayOffers(final String city, final String province, final String offerType, final String sortType, final int page, final int perPage, final OffersHandler.OffersListener listener) {
        if (city == null) {
            throw new NullPointerException("city");
        } else if (province == null) {
            throw new NullPointerException("province");
        } else if (offerType == null) {
            throw new NullPointerException("offerType");
        } else if (sortType == null) {
            throw new NullPointerException("sortType");
        } else if (listener == null) {
            throw new NullPointerException("listener");
        }
        api.getHolidayOffers(city, province, offerType, sortType, page, perPage, listener);
    }

    /**
     * getHomepage and getSettings take only a listener, and it is their only check.
     */
    @Override
    public void getHomepage(final HomepageHandler.HomepageListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        api.getHomepage(listener);
    }

    /**
     * lat and lng are doubles and are forwarded without range checks.
     */
    @Override
    public void getLocation(final String city, final String province, final double lat, final double lng, final LocationHandler.LocationListener listener) {
        if (city == null) {
            throw new NullPointerException("city");
        } else if (province == null) {
            throw new NullPointerException("province");
        } else if (listener == null) {
            throw new NullPointerException("listener");
        }
        api.getLocation(city, province, lat, lng, listener);
    }

    /**
     * offerId is forwarded unchecked, zero and negative values included.
     */
    @Override
    public void getOffer(final int offerId, final OfferHandler.OfferListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        api.getOffer(offerId, listener);
    }

    /**
     * slug is required here, unlike in getOffer, which takes a numeric id and checks only its
     * listener.
     */
    @Override
    public void getOfferBySlug(final String slug, final OfferHandler.OfferListener listener) {
        if (slug == null) {
            throw new NullPointerException("slug");
        } else if (listener == null) {
            throw new NullPointerException("listener");
        }
        api.getOfferBySlug(slug, listener);
    }

    @Override
    public void getOffers(final String city, final String province, final int page, final int perPage, final String offerType, final int[] tags, final String sortType, final int minPrice, final int maxPrice, final String keywords, final OffersHandler.OffersListener listener) {
        // Checks city, province, offerType, tags and sortType but never keywords, so a null
        // keywords reaches the wrapped service; an empty tags array passes.
        if (city == null) {
            throw new NullPointerException("city");
        } else if (province == null) {
            throw new NullPointerException("province");
        } else if (offerType == null) {
            throw new NullPointerException("offerType");
        } else if (tags == null) {
            throw new NullPointerException("tags");
        } else if (sortType == null) {
            throw new NullPointerException("sortType");
        } else if (listener == null) {
            throw new NullPointerException("listener");
        }
        // minPrice and maxPrice are forwarded as given, with no check that the minimum is below
        // the maximum.
        api.getOffers(city, province, page, perPage, offerType, tags, sortType, minPrice, maxPrice, keywords, listener);
    }

    @Override
    public void getSettings(final SettingsHandler.SettingsListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        api.getSettings(listener);
    }

    /**
     * Passes the response through to the wrapped service.
     *
     * @param response callService response
     * @param apiListener apiListener to return to
     */
    @Override
    public void deliver(Response response, Callback apiListener) {
        // Unlike the other methods, this takes an already produced Response and only relays it,
        // with its Callback, to the wrapped service.
        if (response == null) {
            throw new NullPointerException("response");
        } else if (apiListener == null) {
            throw new NullPointerException("apiListener");
        }
        api.deliver(response, apiListener);
    }
}
