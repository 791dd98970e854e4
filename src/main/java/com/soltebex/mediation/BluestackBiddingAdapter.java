/*
 * Runs header bidding for one ad request across up to four bidders: Amazon, Criteo through a
 * reflective bridge, Smart and Facebook. Their answers are folded into a keyword string, and an
 * MNGPerfAdapter fallback then loads the ad with it. A createX call records the format, starts the
 * timer and asks the bidders that take part. Their load and fail callbacks meet in checkBidsReady,
 * which starts the fallback load once every started bidder has answered. The fallback either
 * delivers its own ad or names a winner through an xAdResponse call. responseReceived then decides
 * which side later readiness and show calls use.
 */
package com.soltebex.mediation;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.DTBAdResponse;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.soltebex.SolteBexAdapter;
import com.soltebex.MNGNativeObject;
import com.soltebex.listener.BluestackAmazonListener;
import com.soltebex.listener.BluestackCriteoListener;
import com.soltebex.listener.BluestackFBANBListener;
import com.soltebex.listener.BluestackPerfListener;
import com.soltebex.listener.BluestackSASListener;
import com.soltebex.listener.CriteoBannerListener;
import com.soltebex.listener.CriteoInterstitialListener;
import com.soltebex.listener.CriteoNativeAdListener;
import com.soltebex.listener.MAdvertiseRewardedVideoListener;
import com.soltebex.listener.MNGBannerListener;
import com.soltebex.listener.MNGInfeedListener;
import com.soltebex.listener.MNGInterstitialListener;
import com.soltebex.listener.MNGNativeListener;
import com.soltebex.models.MAdvertiseVideoReward;
import com.soltebex.sdk.perf.request.MNGRequestAdResponse;
import com.soltebex.util.Logger;
import com.soltebex.util.MAdvertiseInfeedFrame;
import com.soltebex.util.SolteBexType;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGServer;
import com.soltebex.util.MNGStackHB;
import com.soltebex.util.MNGUtils;
import com.soltebex.util.MNGUtilsCmp;
import com.soltebex.util.PerfSettings;
import com.smartadserver.android.library.headerbidding.SASBiddingAdResponse;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASReward;
import com.smartadserver.android.library.rewarded.SASRewardedVideoManager;
import com.smartadserver.android.library.ui.SASBannerView;
import com.smartadserver.android.library.ui.SASInterstitialManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * Serves as the ad adapter for callers and as the listener for every bidder and for the fallback.
 * The bidders and the fallback are given this instance, so their results come back through the
 * load, fail and xAdResponse overrides further down.
 */
public class BluestackBiddingAdapter extends SolteBexAdapter implements BluestackCriteoListener, BluestackSASListener, BluestackAmazonListener, BluestackPerfListener, BluestackFBANBListener {
    private static final String TAG = "a";

    /**
     * Context handed to every bidder, to the reflective Criteo bridge, to the bid token's
     * advertising id lookup and to the ad views built after a win.
     */
    private final Context adContext;
    /**
     * Frame from the last createBanner call. It is passed to the fallback banner load and to the
     * Facebook bidder, and its height is what Criteo-won banners and infeeds report when they
     * load.
     */
    private MNGFrame bannerFrame;
    private MAdvertiseInfeedFrame infeedFrame;
    private com.soltebex.bidding.AmazonBidder amazonBidder;
    private com.soltebex.bidding.SmartBidder smartBidder;
    private com.soltebex.bidding.FacebookBidder facebookBidder;
    /**
     * Amazon's raw response, read only when the keywords are built; it stays null when Amazon
     * failed or was not asked.
     */
    private DTBAdResponse amazonResponse;
    /**
     * Set by loadAmazon or failAmazon. The four Responded flags are what
     * BiddingHelper.countResponses receives when checkBidsReady counts answers.
     */
    private boolean amazonResponded;
    // Criteo support lives in an optional module, reached through reflection
    private Object criteoBridge;
    private boolean criteoResponded;
    /**
     * Criteo keyword values. criteoSlotKey is zoneId_impressionId from the last Criteo win, and it
     * is also the key under which that win's bridge object sits in criteoBidObjects.
     */
    private String criteoCurrency;
    private String criteoBidId;
    private String criteoSlotKey;
    private boolean smartResponded;
    /**
     * Smart's price and currency as text, taken from the bidding response for the keyword string.
     */
    private String smartCpm;
    private String smartCurrency;
    private boolean facebookResponded;
    /**
     * Facebook keyword values set by loadAudienceNetwork: fbBidId holds that method's cpm argument
     * and fbPlacementId its Facebook bid id.
     */
    private String fbBidId;
    private String fbPlacementId;
    private String fbCurrency;
    /**
     * Preference from the last createX call. loadPreference swaps a null for an empty
     * MNGPreference before the keywords are added.
     */
    private MNGPreference preference;
    /**
     * Each bidder's position in the server list, or -1 when the config names no such adapter.
     * detectAdapters sets them, and the init methods use them to pick the config passed to each
     * bidder.
     */
    private int amazonIndex = -1;
    private int criteoIndex = -1;
    private int smartIndex = -1;
    private int facebookIndex = -1;
    /**
     * This is the number of bidders actually started. checkBidsReady waits for this many answers,
     * so it must only grow when a bidder really exists and will call back, and it drops by each
     * bidder that a request does not ask or could not ask.
     */
    private int hbSourceCount = 0;
    /**
     * Criteo bridge objects from each Criteo win, keyed by zoneId_impressionId. A Criteo load
     * looks the object up by the fallback's bid key, so a key that was never stored passes null to
     * the bridge method.
     */
    private HashMap<String, Object> criteoBidObjects = new HashMap<>();
    /**
     * Smart bidding responses keyed by the bid token they came back with. Smart loads look them up
     * by the trimmed bid key and cast them back to SASBiddingAdResponse.
     */
    private HashMap<String, Object> smartBidResponses = new HashMap<>();
    /**
     * Facebook interstitial kept after a Facebook win so that isInterstitialReady and
     * displayInterstitial can reach it.
     */
    private InterstitialAd fbInterstitial;
    /**
     * True once the fallback has called any xAdResponse method. From then on, readiness and show
     * calls use the winning bidder's objects instead of asking the fallback.
     */
    private boolean responseReceived = false;
    /**
     * Format code set by each createX call and read by dispatchLoad: 1 banner, 2 interstitial, 3
     * infeed, 4 rewarded video, 5 native.
     */
    private int requestType;
    /**
     * Perf timing for the fallback load. It is only created by startPerf while perf is on, and
     * both endPerf methods rely on startPerf having run first.
     */
    private MNGStackHB perfStack;
    /**
     * Moment dispatchLoad began; the fallback result log lines print the elapsed milliseconds from
     * here.
     */
    private long requestStartMillis;
    private boolean perfEnabled = false;
    /**
     * Set to true by interstitialAdResponse when Criteo wins, which makes readiness and display go
     * through the Criteo bridge. initCriteoBidding sets it back to false.
     */
    private boolean criteoInterstitial = false;
    private SASRewardedVideoManager smartRewardedManager;
    /**
     * MNGPerfAdapter that does the actual ad load with the bid keywords. It reports back to this
     * instance, which is passed as its last constructor argument.
     */
    private SolteBexAdapter fallbackAdapter;
    /**
     * Value of the server parameter "s", placed in every bid token.
     */
    private final String siteId;
    /**
     * Flag from createInterstitial, forwarded unchanged to the fallback's createInterstitial.
     */
    private boolean interstitialFlag;
    /**
     * Flag from createNative. It is forwarded to the fallback, and after a Facebook native win it
     * picks a NativeBannerAd when true or a NativeAd when false.
     */
    private boolean nativeBannerFlag;
    private RewardedVideoAd fbRewardedAd;
    private SASInterstitialManager smartInterstitial;
    /**
     * Static, so every instance shares it. initFlags replaces it with an empty array on each
     * construction, and logStack appends to it only while perf is on.
     */
    public static JSONArray perfLog;

    /**
     * Steps run in a required order. initFlags comes before detectAdapters because detectAdapters
     * starts the bidders and each bidder receives perfEnabled. fallbackAdapter is built before any
     * bidder is started.
     */
    public BluestackBiddingAdapter(MNGServer server, Context adContext, Handler handler, int timeout) {
        super(server.getParameter(), adContext, handler, timeout);
        Logger.log(TAG, "Init Bluestack Bidding Adapter");

        this.adContext = adContext;
        fallbackAdapter = new MNGPerfAdapter(server.getParameter(), adContext, handler, timeout, this);
        // The cast expects a String under "s". A missing entry leaves siteId null, which then
        // appears as the text "null" inside the bid token.
        siteId = (String) server.getParameter().get("s");
        initFlags();
        detectAdapters(server);

    }

    /**
     * Picks the Smart ad's height in dp: the portrait height when non-zero, otherwise the
     * landscape height, otherwise mPreferredHeightDP. For example, portrait 0 and landscape 50
     * gives 50; both 0 gives the preferred height.
     */
    private int getElementHeight(SASAdElement element)
    {
        int height = mPreferredHeightDP;
        if(element.getPortraitHeight() != 0)
            height = element.getPortraitHeight();
        else if(element.getLandscapeHeight() != 0)
            height = element.getLandscapeHeight();
        return height;
    }

    /**
     * Builds the listener for a Facebook native win. loadFacebookNative passes exactly one of
     * nativeBannerAd and nativeAd as non-null, and onAdLoaded turns that one into an
     * MNGNativeObject using the current ad choice position.
     */
    private NativeAdListener createFacebookNativeListener(final NativeBannerAd nativeBannerAd, final NativeAd nativeAd, final MNGRequestAdResponse adResponse) {
        return new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                nativeObjectDidFail(new Exception(adError.getErrorMessage()));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A null context, or both ads null, falls through to the failure branch, so a
                // Facebook load event still ends in nativeObjectDidFail.
                if (nativeBannerAd != null && adContext != null) {
                    MNGNativeObject fbNative = facebookBidder.buildNativeBannerObject(nativeBannerAd, getAdChoicePosition());
                    // The response is marked loaded before the native object is handed on, the
                    // same order the other native paths use.
                    if (adResponse != null)
                        adResponse.notifyAdLoaded();
                    nativeObjectDidLoad(fbNative);
                } else if (nativeAd != null && adContext != null) {
                    MNGNativeObject fbNative = facebookBidder.buildNativeObject(nativeAd, getAdChoicePosition());
                    if (adResponse != null)
                        adResponse.notifyAdLoaded();
                    nativeObjectDidLoad(fbNative);
                } else {
                    Exception e = new Exception("Native Did Fail");
                    nativeObjectDidFail(e);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                BluestackBiddingAdapter.this.onAdClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
    }
    /**
     * Starts a Criteo banner bid through the bridge's no-argument createBanner method, which is
     * found by reflection because the bridge class is only known at run time.
     */
    private void createCriteoBanner() {
        try {
            Method bridgeMethod = criteoBridge.getClass().getMethod("createBanner");
            bridgeMethod.invoke(criteoBridge);
        } catch (Exception e) {
            // Criteo was never asked, so it is not waited on.
            hbSourceCount--;
        }
    }
    /**
     * Loads the banner Criteo won. The stored bridge object for the response's bid key and a
     * listener are passed to bannerBuildCriteo by reflection. The listener maps Criteo load, fail
     * and click to this adapter's banner callbacks and reports bannerFrame's height. A null bridge
     * or any reflection failure ends as bannerDidFail with a generic message.
     */
    private void loadCriteoBanner(final MNGRequestAdResponse adResponse) {
        if (criteoBridge != null) {
            CriteoBannerListener bluestackCriteoListener = new CriteoBannerListener() {
                @Override
                public void bannerCriteoDidFail(Exception exception) {
                    bannerDidFail(exception);
                }

                @Override
                public void bannerCriteoDidLoad(View bannerView) {
                    bannerDidLoad(bannerView, bannerFrame.getHeight());
                    if (adResponse != null)
                        adResponse.notifyAdLoaded();
                }

                @Override
                public void bannerCriteoDidClicked() {
                    onAdClicked();
                }

            };
            try {
                Method bridgeMethod = criteoBridge.getClass().getMethod("bannerBuildCriteo", Object.class, CriteoBannerListener.class);
                // adResponse is dereferenced here without a check; bannerAdResponse only calls
                // this after confirming the response has bidding info.
                bridgeMethod.invoke(criteoBridge, criteoBidObjects.get(adResponse.getBiddingInfo().getBidKey()), bluestackCriteoListener);
            } catch (Exception e) {
                Logger.log(TAG, "Exception");
                Exception er = new Exception("Banner Did Fail");
                bannerDidFail(er);
            }
        } else {
            Logger.log(TAG, "BANNER_FAIL");
            Exception e = new Exception("Banner Did Fail");
            bannerDidFail(e);
        }
    }
    /**
     * Banner asks all four bidders, as interstitial does, so hbSourceCount keeps its construction
     * value unless the reflective Criteo call fails.
     */
    private void createBanners(MNGPreference MNGPreference) {
        if (criteoBridge != null) {
            Logger.log(TAG, "Criteo - Create Banner");
            createCriteoBanner();
        }
        if (smartBidder != null) {
            Logger.log(TAG, "Smart - Create Banner");
            smartBidder.createBanner(MNGPreference);
        }
        if (amazonBidder != null) {
            Logger.log(TAG, "Amazon - Create Banner");
            amazonBidder.createBanner(MNGPreference);
        }
        if (facebookBidder != null) {
            Logger.log(TAG, "Facebook - Create Banner");
            facebookBidder.createBanner();
        }
    }
    /**
     * One bid token is built and shared by all bidders, so every answer for this adapter carries
     * the same token. The index fields must already be set by detectAdapters.
     */
    private void initHeaderBidding(MNGServer server) {
        String bidToken = buildBidToken();
        initAmazonBidding(server, bidToken);
        initCriteoHb(server, bidToken);
        initSmartBidding(server, bidToken);
        initFacebookBidding(server, bidToken);
    }
    /**
     * Loads the bridge class by name and builds it with the Criteo server config, the context,
     * this listener, the bid token and the perf flag. hbSourceCount grows only after the
     * constructor succeeds. Any exception is swallowed, which leaves criteoBridge null so that no
     * Criteo step runs later.
     */
    private void initCriteoBidding(MNGServer server, String bidToken) {
        try {
            criteoInterstitial = false;
            Logger.log(TAG, "Criteo HB ON");
            Class<?> bridgeClass = Class.forName("com.madvertise.mediation.criteo.BluestackBiddingHBCriteo");
            Constructor<?> constructor = bridgeClass.getConstructor(MNGServer.class, Context.class, BluestackCriteoListener.class, String.class, boolean.class);
            criteoBridge = constructor.newInstance(server.getMngServers().get(criteoIndex), adContext, this, bidToken, perfEnabled);

            hbSourceCount++;
        } catch (Exception e) {

        }
    }
    /**
     * Appends a stack's JSON only when the stack exists, perfLog exists and perf is on. The
     * bidders' stacks and the fallback's stack all pass through here.
     */
    private void logStack(MNGStackHB stack) {
        if (stack != null && perfLog != null && perfEnabled) {
            perfLog.put(stack.getJson());
        }
    }
    /**
     * Runs after each bidder answer. It counts answers with BiddingHelper.countResponses and, only
     * when that equals hbSourceCount, builds the keywords and starts the fallback load. Example:
     * with Smart and Criteo asked, hbSourceCount is 2. A count of 1 after the first answer does
     * nothing; a count of 2 after the second runs loadPreference.
     */
    private void checkBidsReady(String bidToken) {
        int biddingReadyCount = com.soltebex.bidding.BiddingHelper.countResponses(criteoBridge, smartBidder, amazonBidder, facebookBidder, criteoResponded, smartResponded, amazonResponded, facebookResponded);
        if (biddingReadyCount == hbSourceCount) {

            // Fields of bidders that failed or were not asked are still unset when passed here.
            // bidToken is the token from the answer that completed the count.
            String keywords = MNGUtils.getKeywords(amazonResponse, smartCpm, smartCurrency, criteoCurrency, criteoSlotKey, bidToken, criteoBidId, fbBidId, fbPlacementId, fbCurrency);
            loadPreference(keywords);
        }
    }
    /**
     * Loads the banner Facebook won, passing the fallback's bid payload to withBid. The bidder's
     * frame is set first. A missing bidder or ad view ends as bannerDidFail. On load, the response
     * is marked loaded before the view is delivered with the bidder's banner height.
     */
    private void loadFacebookBanner(String bidToken, final MNGRequestAdResponse adResponse) {
        if (facebookBidder != null) {
            facebookBidder.setBannerFrame(bannerFrame);
            if (facebookBidder.getAdView() != null) {
                facebookBidder.getAdView().loadAd(facebookBidder.getAdView().buildLoadAdConfig().withAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        Logger.log(TAG, "Banner Did Fail From FB: " + error.getErrorMessage());
                        Exception exception = new Exception(error.toString());
                        bannerDidFail(exception);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Logger.log(TAG, "Banner Did Load From FB: " + ad);
                        adResponse.notifyAdLoaded();
                        bannerDidLoad(facebookBidder.getAdView(), facebookBidder.getBannerHeight());
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        BluestackBiddingAdapter.this.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }).withBid(bidToken).build());
            } else {
                Logger.log(TAG, "Banner Did Fail From FB");
                Exception exception = new Exception("Banner Did Fail");
                bannerDidFail(exception);
            }
        } else {
            Logger.log(TAG, "Banner Did Fail From FB");
            Exception exception = new Exception("Banner Did Fail");
            bannerDidFail(exception);
        }
    }
    /**
     * Maps Facebook rewarded events to this adapter's rewarded callbacks. An impression counts as
     * appeared, and completion grants a reward with null details because this listener receives no
     * amount or currency.
     */
    private RewardedVideoAdListener createRewardedListener(final MNGRequestAdResponse adResponse) {
        return new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                rewardedVideoError(new Exception(adError.getErrorMessage()));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (adResponse != null) {
                    adResponse.notifyAdLoaded();
                }
                rewardedVideoLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                rewardedVideoClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                rewardedVideoAppeared();
            }

            @Override
            public void onRewardedVideoCompleted() {
                rewardedVideoEarned(null);
            }

            @Override
            public void onRewardedVideoClosed() {
                rewardedVideoClosed();
            }
        };
    }
    /**
     * Starts a Criteo infeed bid through the bridge's createInfeed method found by reflection.
     */
    private void createCriteoInfeed() {
        try {
            Method bridgeMethod = criteoBridge.getClass().getMethod("createInfeed");
            bridgeMethod.invoke(criteoBridge);
        } catch (Exception e) {
            // Criteo was never asked, so it is not waited on.
            hbSourceCount--;
        }
    }
    /**
     * Infeed bidding uses only Smart and Criteo, so the Amazon and Facebook shares come off
     * hbSourceCount before the asks. Example: all four started gives 4, this leaves 2, and a
     * failed reflective Criteo call leaves 1, so checkBidsReady then waits for Smart alone.
     */
    private void createInfeeds(MNGPreference MNGPreference) {
        if (amazonBidder != null)
            hbSourceCount--;
        if (facebookBidder != null)
            hbSourceCount--;
        if (smartBidder != null) {
            Logger.log(TAG, "Smart - Create Infeed");
            smartBidder.createInfeed(MNGPreference);
        }
        if (criteoBridge != null) {
            Logger.log(TAG, "Criteo - Create Infeed");
            createCriteoInfeed();
        }
    }
    /**
     * Scans the server list once, matching exact adapter names. If a name appears twice, the later
     * index wins. It then starts header bidding, so it has to run after initFlags.
     */
    private void detectAdapters(MNGServer server) {
        for (int i = 0; i < server.getMngServers().size(); i++) {
            if (server.getMngServers().get(i).getAdapterName().equals("AmazonAPS")) {
                Logger.log(TAG, "Amazon SDK OK");
                amazonIndex = i;
            }
            if (server.getMngServers().get(i).getAdapterName().equals("criteo")) {
                Logger.log(TAG, "Criteo SDK OK");
                criteoIndex = i;
            }
            if (server.getMngServers().get(i).getAdapterName().equals("smartAdserverRtbHBinApp")) {
                Logger.log(TAG, "Smart SDK OK");
                smartIndex = i;
            }
            if (server.getMngServers().get(i).getAdapterName().equals("FBInAppBidding")) {
                Logger.log(TAG, "Facebook SDK OK");
                facebookIndex = i;
            }
        }
        initHeaderBidding(server);
    }
    /**
     * Starts Amazon only when it is configured and its SDK class loads, raising hbSourceCount
     * before the bidder is built. When Amazon is configured but the SDK is absent, a perf stack is
     * opened with the timeout and closed at once with code "7", so perf logs still list the
     * bidder.
     */
    private void initAmazonBidding(MNGServer server, String bidToken) {
        if (amazonIndex > -1 && MNGUtils.isClass("com.amazon.device.ads.DTBAdRequest")) {
            Logger.log(TAG, "Amazon HB ON");
            hbSourceCount++;
            amazonBidder = new com.soltebex.bidding.AmazonBidder(server.getMngServers().get(amazonIndex), adContext, this, bidToken, perfEnabled);
        } else if (amazonIndex > -1 && !MNGUtils.isClass("com.amazon.device.ads.DTBAdRequest") && perfEnabled) {
            MNGStackHB stack = new MNGStackHB("AmazonAPS");
            stack.onStart(String.valueOf(mTimeOut));
            stack.onEnd("7");
            logStack(stack);
        }
    }
    /**
     * The fallback load needs a preference even when the caller gave none, so a blank one is made.
     * It is then passed with the context and keywords to BiddingHelper.buildPreference, and the
     * result is dispatched.
     */
    private void loadPreference(String keywords) {
        if (preference == null)
            preference = new MNGPreference();
        MNGPreference finalMNGPreference = com.soltebex.bidding.BiddingHelper.buildPreference(preference, adContext, keywords);
        Logger.log(TAG, "Preference Ready");
        dispatchLoad(finalMNGPreference);
    }
    /**
     * Loads the banner Smart won, built from the response stored under the trimmed bid key. No
     * Smart bidder or no stored response ends as bannerDidFail. On load, bannerDidLoad receives
     * getElementHeight's dp value.
     */
    private void loadSmartBanner(String bidToken, final MNGRequestAdResponse adResponse) {

        if (smartBidder != null && smartBidResponses.get(bidToken.trim()) != null) {
            SASBannerView sasSmartBanner = smartBidder.buildBannerView(((SASBiddingAdResponse) smartBidResponses.get(bidToken.trim())));
            sasSmartBanner.setBannerListener(new SASBannerView.BannerListener() {
                @Override
                public void onBannerAdFailedToLoad(SASBannerView sasBannerView, Exception e) {
                    Exception exception = new Exception(e);
                    Logger.log(TAG, "Banner Did Fail From Smart: " + e.getMessage());
                    bannerDidFail(exception);
                }

                @Override
                public void onBannerAdLoaded(SASBannerView sasBannerView, SASAdElement letItGo) {
                    Logger.log(TAG, "Banner Did Load From Smart: " + letItGo.getAdResponseString());
                    int height =  getElementHeight(letItGo);
                    // The width fills the parent, and the dp height is converted first because
                    // ViewGroup.LayoutParams sizes are in pixels.
                    sasBannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (MNGUtils.convertDpToPixel(height, adContext))));
                    adResponse.notifyAdLoaded();
                    bannerDidLoad(sasBannerView,height);
                }

                @Override
                public void onBannerAdClicked(SASBannerView sasBannerView) {
                    onAdClicked();
                }

                @Override
                public void onBannerAdExpanded(SASBannerView sasBannerView) {

                }

                @Override
                public void onBannerAdCollapsed(SASBannerView sasBannerView) {

                }

                @Override
                public void onBannerAdResized(SASBannerView sasBannerView) {

                }

                @Override
                public void onBannerAdClosed(SASBannerView sasBannerView) {

                }

                @Override
                public void onBannerAdVideoEvent(SASBannerView sasBannerView, int i) {

                }
            });
        } else {
            Logger.log(TAG, "Banner Did Fail From Smart");
            Exception exception = new Exception("Banner Did Fail");
            bannerDidFail(exception);
        }
    }
    /**
     * Starts a Criteo interstitial bid through the bridge's createInterstitial method found by
     * reflection.
     */
    private void createCriteoInterstitial() {
        try {
            Method bridgeMethod = criteoBridge.getClass().getMethod("createInterstitial");
            bridgeMethod.invoke(criteoBridge);
        } catch (Exception e) {
            // Criteo was never asked, so it is not waited on.
            hbSourceCount--;
        }
    }
    /**
     * Follows the same reflective flow as loadCriteoBanner but calls infeedBuildCriteo and maps
     * results to the infeed callbacks. The loaded height is read from bannerFrame.
     */
    private void loadCriteoInfeed(final MNGRequestAdResponse adResponse) {
        if (criteoBridge != null) {
            CriteoBannerListener bluestackCriteoListener = new CriteoBannerListener() {
                @Override
                public void bannerCriteoDidFail(Exception exception) {
                    infeedDidFail(exception);
                }

                @Override
                public void bannerCriteoDidLoad(View infeed) {
                    infeedDidLoad(infeed, bannerFrame.getHeight());
                    if (adResponse != null)
                        adResponse.notifyAdLoaded();
                }

                @Override
                public void bannerCriteoDidClicked() {
                    onAdClicked();
                }

            };
            try {
                Method bridgeMethod = criteoBridge.getClass().getMethod("infeedBuildCriteo", Object.class, CriteoBannerListener.class);
                bridgeMethod.invoke(criteoBridge, criteoBidObjects.get(adResponse.getBiddingInfo().getBidKey()), bluestackCriteoListener);
            } catch (Exception e) {
                Exception er = new Exception("Infeed Did Fail");
                infeedDidFail(er);
            }
        } else {
            Exception e = new Exception("Infeed Did Fail");
            infeedDidFail(e);
        }
    }
    /**
     * Interstitial asks all four bidders, so, as with banner, only a failed reflective Criteo call
     * lowers hbSourceCount.
     */
    private void createInterstitials(MNGPreference MNGPreference) {
        if (criteoBridge != null) {
            Logger.log(TAG, "Criteo - Create Interstitial");
            createCriteoInterstitial();
        }
        if (smartBidder != null) {
            Logger.log(TAG, "Smart - Create Interstitial");
            smartBidder.createInterstitial(MNGPreference);
        }
        if (amazonBidder != null) {
            Logger.log(TAG, "Amazon - Create Interstitial");
            amazonBidder.createInterstitial(MNGPreference);
        }
        if (facebookBidder != null) {
            Logger.log(TAG, "Facebook - Create Interstitial");
            facebookBidder.createInterstitial();
        }
    }
    /**
     * Criteo needs both the Criteo SDK class and the bridge init class present. If Criteo is
     * configured but either class is missing, only a perf entry is logged and no bridge is built,
     * so hbSourceCount does not count Criteo.
     */
    private void initCriteoHb(MNGServer server, String bidToken) {
        if (criteoIndex > -1 && MNGUtils.isClass("com.criteo.publisher.Criteo") && MNGUtils.isClass("com.madvertise.mediation.criteo.BluestackCriteoInit")) {
            initCriteoBidding(server, bidToken);
        } else if (criteoIndex > -1 && (!MNGUtils.isClass("com.criteo.publisher.Criteo") || !MNGUtils.isClass("com.madvertise.mediation.criteo.BluestackCriteoInit"))) {
            if (perfEnabled) {
                MNGStackHB stack = new MNGStackHB("criteo");
                stack.onStart(String.valueOf(mTimeOut));
                stack.onEnd("7");
                logStack(stack);
            }
        }

    }
    /**
     * Mirrors loadSmartBanner for infeed results. Unlike the banner path, it checks adResponse for
     * null before marking it loaded.
     */
    private void loadSmartInfeed(String bidToken, final MNGRequestAdResponse adResponse) {
        if (smartBidder != null && smartBidResponses.get(bidToken.trim()) != null) {
            SASBannerView sasSmartBanner = smartBidder.buildBannerView(((SASBiddingAdResponse) smartBidResponses.get(bidToken.trim())));
            sasSmartBanner.setBannerListener(new SASBannerView.BannerListener() {
                @Override
                public void onBannerAdFailedToLoad(SASBannerView sasBannerView, Exception e) {
                    Exception exception = new Exception(e);
                    infeedDidFail(exception);
                }

                @Override
                public void onBannerAdLoaded(SASBannerView sasBannerView, SASAdElement letItGo) {
                    Logger.log(TAG, "Infeed Did Load From Smart: " + letItGo.getAdResponseString());
                    int height =  getElementHeight(letItGo);
                    sasBannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (MNGUtils.convertDpToPixel(height, adContext))));
                    if (adResponse != null)
                        adResponse.notifyAdLoaded();
                    infeedDidLoad(sasBannerView, height);
                }

                @Override
                public void onBannerAdClicked(SASBannerView sasBannerView) {
                    onAdClicked();
                }

                @Override
                public void onBannerAdExpanded(SASBannerView sasBannerView) {

                }

                @Override
                public void onBannerAdCollapsed(SASBannerView sasBannerView) {

                }

                @Override
                public void onBannerAdResized(SASBannerView sasBannerView) {

                }

                @Override
                public void onBannerAdClosed(SASBannerView sasBannerView) {

                }

                @Override
                public void onBannerAdVideoEvent(SASBannerView sasBannerView, int i) {

                }
            });
        } else {
            Exception exception = new Exception("Infeed Did Fail");
            infeedDidFail(exception);
        }
    }
    /**
     * Starts a Criteo native bid through the bridge's createNative method found by reflection.
     */
    private void createCriteoNative() {
        try {
            Method bridgeMethod = criteoBridge.getClass().getMethod("createNative");
            bridgeMethod.invoke(criteoBridge);
        } catch (Exception e) {
            // Criteo was never asked, so it is not waited on.
            hbSourceCount--;
        }
    }
    /**
     * Loads the interstitial Criteo won through interstitialBuildCriteo and passes on its load,
     * click, shown and dismissed events. Display later goes through showCriteoInterstitial because
     * interstitialAdResponse has already set criteoInterstitial.
     */
    private void loadCriteoInterstitial(final MNGRequestAdResponse adResponse) {
        if (criteoBridge != null) {
            CriteoInterstitialListener bluestackCriteoListener = new CriteoInterstitialListener() {
                @Override
                public void interstitialCriteoDidFail(Exception exception) {
                    interstitialDidFail(exception);
                }

                @Override
                public void interstitialCriteoDidLoad() {
                    if (adResponse != null)
                        adResponse.notifyAdLoaded();
                    interstitialDidLoad();
                }

                @Override
                public void interstitialCriteoClicked() {
                    onAdClicked();
                }

                @Override
                public void interstitialCriteoShown() {
                    interstitialDidShown();
                }

                @Override
                public void interstitialCriteoDisappear() {
                    interstitialDisappear();
                }
            };
            try {
                Method bridgeMethod = criteoBridge.getClass().getMethod("interstitialBuildCriteo", Object.class, CriteoInterstitialListener.class);
                bridgeMethod.invoke(criteoBridge, criteoBidObjects.get(adResponse.getBiddingInfo().getBidKey()), bluestackCriteoListener);
            } catch (Exception e) {
                Exception er = new Exception("Interstitial Did Fail");
                interstitialDidFail(er);
            }
        } else {
            Exception e = new Exception("Interstitial Did Fail");
            interstitialDidFail(e);
        }
    }
    /**
     * Resets the timing start and opens the perf stack, then loads by requestType. Any code
     * outside 1 to 5, including 0 when no createX call ran, loads an interstitial.
     */
    private void dispatchLoad(MNGPreference _preference) {
        requestStartMillis = System.currentTimeMillis();
        startPerf();
        switch (requestType) {
            case 1:
                loadBanner(_preference);
                break;
            case 2:
                loadInterstitial(_preference);
                break;
            case 3:
                loadInfeed(_preference);
                break;
            case 4:
                loadRewardedVideo(_preference);
                break;
            case 5:
                loadNative(_preference);
                break;
            default:
                loadInterstitial(_preference);
                break;
        }
    }
    /**
     * Starts Smart only when it is configured and SASBannerView loads. If the class is missing, a
     * perf entry closed with code "7" is logged while perf is on.
     */
    private void initSmartBidding(MNGServer server, String bidToken) {
        if (smartIndex > -1 && MNGUtils.isClass("com.smartadserver.android.library.ui.SASBannerView")) {
            Logger.log(TAG, "Smart HB ON");
            hbSourceCount++;
            smartBidder = new com.soltebex.bidding.SmartBidder(server.getMngServers().get(smartIndex), adContext, this, bidToken, perfEnabled);
        } else if (smartIndex > -1 && !MNGUtils.isClass("com.smartadserver.android.library.ui.SASBannerView") && perfEnabled) {
            MNGStackHB stack = new MNGStackHB("smartAdserverRtbHBinApp");
            stack.onStart(String.valueOf(mTimeOut));
            stack.onEnd("7");
            logStack(stack);
        }
    }
    /**
     * Keeps the built manager in smartInterstitial so that readiness, display and release can
     * reach it. Failures to load and failures to show are both reported as interstitialDidFail.
     */
    private void loadSmartInterstitial(String bidToken, final MNGRequestAdResponse adResponse) {
        if (smartBidder != null && smartBidResponses.get(bidToken.trim()) != null) {
            smartInterstitial = smartBidder.buildInterstitialManager(((SASBiddingAdResponse) smartBidResponses.get(bidToken.trim())));
            smartInterstitial.setInterstitialListener(new SASInterstitialManager.InterstitialListener() {
                @Override
                public void onInterstitialAdFailedToLoad(SASInterstitialManager sasInterstitialManager, Exception e) {
                    interstitialDidFail(e);
                }

                @Override
                public void onInterstitialAdLoaded(SASInterstitialManager sasInterstitialManager, SASAdElement letItGo) {
                    Logger.log(TAG, "Interstitial Did Load From Smart: " + letItGo.getAdResponseString());
                    if (adResponse != null)
                        adResponse.notifyAdLoaded();
                    interstitialDidLoad();
                }

                @Override
                public void onInterstitialAdFailedToShow(SASInterstitialManager sasInterstitialManager, Exception e) {
                    interstitialDidFail(e);
                }

                @Override
                public void onInterstitialAdShown(SASInterstitialManager sasInterstitialManager) {
                    interstitialDidShown();
                }

                @Override
                public void onInterstitialAdVideoEvent(SASInterstitialManager sasInterstitialManager, int i) {

                }

                @Override
                public void onInterstitialAdClicked(SASInterstitialManager sasInterstitialManager) {
                    onAdClicked();
                }

                @Override
                public void onInterstitialAdDismissed(SASInterstitialManager sasInterstitialManager) {
                    interstitialDisappear();
                }
            });
        } else {
            Exception exception = new Exception("Interstitial Did Fail");
            interstitialDidFail(exception);
        }
    }
    /**
     * Wraps the fallback's banner callbacks. Each result first closes the perf stack as success or
     * failure and logs the time since dispatch, then is forwarded to this adapter. Resize events
     * are dropped.
     */
    private MNGBannerListener createBannerListener() {
        return new MNGBannerListener() {
            @Override
            public void bannerDidLoad(View bannerView, int viewHeight) {
                endPerfSuccess();
                Logger.log(TAG, "Banner Did Load From MNGPerf - End Task In " + (System.currentTimeMillis() - requestStartMillis));
                BluestackBiddingAdapter.this.bannerDidLoad(bannerView, viewHeight);
            }

            @Override
            public void bannerDidFail(Exception exception) {
                endPerfFailed();
                Logger.log(TAG, "Banner Did Fail From MNGPerf - End Task In " + (System.currentTimeMillis() - requestStartMillis));
                BluestackBiddingAdapter.this.bannerDidFail(exception);

            }

            @Override
            public void bannerResize(MNGFrame bannerFrame) {
            }

        };
    }
    /**
     * Loads the native ad Criteo won through nativeAdBuildCriteo. The native object built by the
     * bridge is passed on as it comes, after the response is marked loaded.
     */
    private void loadCriteoNative(final MNGRequestAdResponse adResponse) {
        if (criteoBridge != null) {
            CriteoNativeAdListener bluestackCriteoListener = new CriteoNativeAdListener() {
                @Override
                public void nativeCriteoDidFail(Exception exception) {
                    nativeObjectDidFail(exception);

                }

                @Override
                public void nativeCriteoDidLoad(MNGNativeObject fbNativeObject) {
                    if (adResponse != null)
                        adResponse.notifyAdLoaded();
                    nativeObjectDidLoad(fbNativeObject);
                }
            };
            try {
                Method bridgeMethod = criteoBridge.getClass().getMethod("nativeAdBuildCriteo", Object.class, CriteoNativeAdListener.class);
                bridgeMethod.invoke(criteoBridge, criteoBidObjects.get(adResponse.getBiddingInfo().getBidKey()), bluestackCriteoListener);
            } catch (Exception e) {
                Exception er = new Exception("Native Did Fail");
                nativeObjectDidFail(er);
            }
        } else {
            Exception e = new Exception("Native Did Fail");
            nativeObjectDidFail(e);
        }

    }
    /**
     * Starts Facebook only when it is configured and AudienceNetworkAds loads. If the class is
     * missing, a perf entry closed with code "7" is logged while perf is on.
     */
    private void initFacebookBidding(MNGServer server, String bidToken) {
        if (facebookIndex > -1 && MNGUtils.isClass("com.facebook.ads.AudienceNetworkAds")) {
            Logger.log(TAG, "Facebook HB ON");
            hbSourceCount++;
            facebookBidder = new com.soltebex.bidding.FacebookBidder(server.getMngServers().get(facebookIndex), adContext, this, bidToken, perfEnabled);
        } else if (facebookIndex > -1 && !MNGUtils.isClass("com.facebook.ads.AudienceNetworkAds") && perfEnabled) {
            MNGStackHB stack = new MNGStackHB("FBInAppBidding");
            stack.onStart(String.valueOf(mTimeOut));
            stack.onEnd("7");
            logStack(stack);
        }
    }
    /**
     * Keeps the Facebook interstitial in fbInterstitial and loads it with the winning bid payload.
     * A missing bidder or ad ends as interstitialDidFail.
     */
    private void loadFacebookInterstitial(String bidToken, final MNGRequestAdResponse adResponse) {
        if (facebookBidder != null) {
            fbInterstitial = facebookBidder.getInterstitialAd();
            if (fbInterstitial != null) {
                fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        Logger.log(TAG, "interstitial Did Fail From FB: " + error.getErrorMessage());
                        Exception exception = new Exception(error.toString());
                        interstitialDidFail(exception);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Logger.log(TAG, "interstitial Did Load From FB: " + ad);
                        interstitialDidLoad();
                        if (adResponse != null)
                            adResponse.notifyAdLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        BluestackBiddingAdapter.this.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        interstitialDidShown();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        interstitialDisappear();
                    }
                }).withBid(bidToken).build());
            } else {
                Exception exception = new Exception("Interstitial Did Fail");
                interstitialDidFail(exception);
            }
        } else {
            Exception exception = new Exception("Interstitial Did Fail");
            interstitialDidFail(exception);
        }
    }
    /**
     * Wraps the fallback's infeed callbacks: the perf stack is closed as success or failure before
     * the result is forwarded.
     */
    private MNGInfeedListener createInfeedListener() {
        return new MNGInfeedListener() {
            @Override
            public void infeedDidLoad(View infeed, int infeedHeight) {
                endPerfSuccess();
                BluestackBiddingAdapter.this.infeedDidLoad(infeed, infeedHeight);
            }

            @Override
            public void infeedDidFail(Exception error) {
                endPerfFailed();
                BluestackBiddingAdapter.this.infeedDidFail(error);
            }
        };
    }
    /**
     * Picks the native banner or the full native ad by nativeBannerFlag from createNative and
     * loads it with the bid payload. Any missing piece ends as nativeObjectDidFail.
     */
    private void loadFacebookNative(String bidToken, final MNGRequestAdResponse adResponse) {

        if (facebookBidder != null) {
            if (nativeBannerFlag) {
                NativeBannerAd nativeBannerAd = facebookBidder.getNativeBannerAd();
                if (nativeBannerAd != null) {
                    nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(createFacebookNativeListener(nativeBannerAd, null, adResponse)).withBid(bidToken).build());
                } else {
                    Logger.log(TAG, "Native Did Fail From FB");
                    Exception exception = new Exception("Native Did Fail");
                    nativeObjectDidFail(exception);
                }
            } else {
                NativeAd nativeAd = facebookBidder.getNativeAd();
                if (nativeAd != null) {
                    nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(createFacebookNativeListener(null, nativeAd, adResponse)).withBid(bidToken).build());
                } else {
                    Logger.log(TAG, "Native Did Fail From FB");
                    Exception exception = new Exception("Native Did Fail");
                    nativeObjectDidFail(exception);
                }
            }
        } else {
            Logger.log(TAG, "Native Did Fail From FB");
            Exception exception = new Exception("Native Did Fail");
            nativeObjectDidFail(exception);
        }
    }
    /**
     * Load and fail close the perf stack and log the elapsed time. Shown and disappear events pass
     * straight through without touching the stack.
     */
    private MNGInterstitialListener createInterstitialListener() {
        return new MNGInterstitialListener() {

            @Override
            public void interstitialDidLoad() {
                endPerfSuccess();
                Logger.log(TAG, "Interstitial Did Load From MNGPerf - End Task In " + (System.currentTimeMillis() - requestStartMillis));
                BluestackBiddingAdapter.this.interstitialDidLoad();
            }

            @Override
            public void interstitialDidFail(Exception exception) {
                endPerfFailed();
                Logger.log(TAG, "Interstitial Did Fail From MNGPerf - End Task In " + (System.currentTimeMillis() - requestStartMillis));
                BluestackBiddingAdapter.this.interstitialDidFail(exception);
            }

            @Override
            public void interstitialDidShown() {
                BluestackBiddingAdapter.this.interstitialDidShown();
            }

            @Override
            public void interstitialDisappear() {
                BluestackBiddingAdapter.this.interstitialDisappear();
            }
        };
    }

    /**
     * Keeps the Facebook rewarded ad in fbRewardedAd for readiness and show, and loads it with the
     * winning bid payload.
     */
    private void loadFacebookRewarded(String bidToken, final MNGRequestAdResponse adResponse) {
        if (facebookBidder != null) {
            fbRewardedAd = facebookBidder.getRewardedVideoAd();
            if (fbRewardedAd != null) {
                fbRewardedAd.loadAd(fbRewardedAd.buildLoadAdConfig().withAdListener(createRewardedListener(adResponse)).withBid(bidToken).build());
            } else {
                Exception exception = new Exception("Rewarded Video Did Fail");
                rewardedVideoError(exception);
            }
        } else {
            Exception exception = new Exception("Rewarded Video Did Fail");
            rewardedVideoError(exception);
        }
    }
    /**
     * Wraps the fallback's native callbacks: the perf stack is closed as success or failure before
     * the result is forwarded.
     */
    private MNGNativeListener createNativeObjectListener() {
        return new MNGNativeListener() {
            @Override
            public void nativeObjectDidLoad(MNGNativeObject nativeObject) {
                endPerfSuccess();
                Logger.log(TAG, "Native object Did Load From MngPerf: " + nativeObject);
                BluestackBiddingAdapter.this.nativeObjectDidLoad(nativeObject);
            }

            @Override
            public void nativeObjectDidFail(Exception exception) {
                endPerfFailed();
                BluestackBiddingAdapter.this.nativeObjectDidFail(exception);

            }
        };
    }
    /**
     * Keeps the manager in smartRewardedManager for readiness, show and release. A reward from
     * Smart becomes an MAdvertiseVideoReward with its currency and amount. Load failures and show
     * failures both go to rewardedVideoError.
     */
    private void loadSmartRewarded(String bidToken, final MNGRequestAdResponse adResponse) {
        if (smartBidder != null && smartBidResponses.get(bidToken.trim()) != null) {
            smartRewardedManager = smartBidder.buildRewardedVideoManager(((SASBiddingAdResponse) smartBidResponses.get(bidToken.trim())));

            smartRewardedManager.setRewardedVideoListener(new SASRewardedVideoManager.RewardedVideoListener() {


                @Override
                public void onRewardedVideoAdLoaded(SASRewardedVideoManager sasRewardedVideoManager, SASAdElement letItGo) {
                    Logger.log(TAG, "Rewarded video Did Load From Smart: " + letItGo.getAdResponseString());
                    if (adResponse != null)
                        adResponse.notifyAdLoaded();
                    rewardedVideoLoaded();
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(SASRewardedVideoManager sasRewardedVideoManager, Exception e) {
                    rewardedVideoError(e);
                }

                @Override
                public void onRewardedVideoAdShown(SASRewardedVideoManager sasRewardedVideoManager) {
                    rewardedVideoAppeared();
                }

                @Override
                public void onRewardedVideoAdFailedToShow(SASRewardedVideoManager sasRewardedVideoManager, Exception e) {
                    rewardedVideoError(e);
                }

                @Override
                public void onRewardedVideoAdClosed(SASRewardedVideoManager sasRewardedVideoManager) {
                    rewardedVideoClosed();
                }

                @Override
                public void onRewardedVideoAdClicked(SASRewardedVideoManager sasRewardedVideoManager) {
                    onAdClicked();
                }

                @Override
                public void onRewardedVideoEndCardDisplayed(SASRewardedVideoManager sasRewardedVideoManager, ViewGroup viewGroup) {
                }

                @Override
                public void onRewardedVideoEvent(SASRewardedVideoManager sasRewardedVideoManager, int i) {
                }

                @Override
                public void onRewardReceived(SASRewardedVideoManager sasRewardedVideoManager, SASReward sasReward) {
                    MAdvertiseVideoReward reward = new MAdvertiseVideoReward(sasReward.getCurrency(), sasReward.getAmount());
                    rewardedVideoEarned(reward);
                }

            });
        } else {
            Exception exception = new Exception("Rewarded Video Did Fail");
            rewardedVideoError(exception);
        }
    }
    /**
     * For rewarded video, the perf stack is closed as success when the user earns the reward, not
     * when the ad loads. Errors close it as failure, and other events pass straight through.
     */
    private MAdvertiseRewardedVideoListener createRewardedVideoListener() {
        return new MAdvertiseRewardedVideoListener() {
            @Override
            public void onRewardedVideoError(Exception exception) {
                endPerfFailed();
                rewardedVideoError(exception);
            }

            @Override
            public void onRewardedVideoLoaded() {
                BluestackBiddingAdapter.this.rewardedVideoLoaded();
            }

            @Override
            public void onUserRewardEarned(MAdvertiseVideoReward reward) {
                endPerfSuccess();
                rewardedVideoEarned(reward);
            }

            @Override
            public void onRewardedVideoClosed() {
                BluestackBiddingAdapter.this.rewardedVideoClosed();

            }

            @Override
            public void onRewardedVideoClicked() {
                BluestackBiddingAdapter.this.rewardedVideoClicked();

            }

            @Override
            public void onRewardedVideoAppeared() {
                BluestackBiddingAdapter.this.rewardedVideoAppeared();

            }

        };
    }
    /**
     * Joins the current millis, siteId, the advertising id and a random whole number from 0 to
     * 99999 with "//". The id is fetched only when the TCF check returns false. Otherwise it stays
     * empty, giving a token shaped like T//S////R.
     */
    private String buildBidToken() {
        String advertisingID = "";
        boolean canTrack = !MNGUtilsCmp.getDecodeConsentStringTCFTrack(adContext);
        if (canTrack)
            advertisingID = MNGUtils.getAdvertisingId(adContext);
        return System.currentTimeMillis() + "//" + siteId + "//" + advertisingID + "//" + (int) (Math.random() * 100000);

    }
    /**
     * Reads the perf switch that is passed to every bidder and gates all perf logging, and starts
     * a fresh shared perf log.
     */
    private void initFlags() {
        PerfSettings settings = new PerfSettings(adContext);
        perfEnabled = settings.isPerfEnabled();
        perfLog = new JSONArray();
    }
    /**
     * Calls the bridge's isAdLoaded by reflection. The result is not read and failures are
     * ignored, so isInterstitialReady's answer on the Criteo path does not depend on it.
     */
    private void checkCriteoLoaded() {
        try {
            Method bridgeMethod = criteoBridge.getClass().getMethod("isAdLoaded");
            bridgeMethod.invoke(criteoBridge);
        } catch (Exception e) {

        }
    }
    /**
     * Each fallback load sets the format, installs a wrapping listener, starts the fallback's own
     * timer, then asks it to create the ad with the keyword preference. The banner uses the frame
     * saved by createBanner.
     */
    private void loadBanner(MNGPreference MNGPreference) {
        fallbackAdapter.setRequestType(SolteBexType.SolteBexTypeBanner);
        fallbackAdapter.setBannerListener(createBannerListener());
        fallbackAdapter.scheduleTimer(mTimeOut);
        fallbackAdapter.createBanner(bannerFrame, MNGPreference);
    }
    /**
     * Uses the infeed frame saved by createInfeed.
     */
    private void loadInfeed(MNGPreference MNGPreference) {
        fallbackAdapter.setRequestType(SolteBexType.SolteBexTypeInfeed);
        fallbackAdapter.setInfeedListener(createInfeedListener());
        fallbackAdapter.scheduleTimer(mTimeOut);
        fallbackAdapter.createInfeed(infeedFrame, MNGPreference);
    }
    /**
     * Passes on the interstitialFlag saved by createInterstitial.
     */
    private void loadInterstitial(MNGPreference MNGPreference) {
        fallbackAdapter.setRequestType(SolteBexType.SolteBexTypeInterstitial);
        fallbackAdapter.setInterstitialListener(createInterstitialListener());
        fallbackAdapter.scheduleTimer(mTimeOut);
        fallbackAdapter.createInterstitial(MNGPreference, interstitialFlag);
    }
    /**
     * Passes on the nativeBannerFlag saved by createNative.
     */
    private void loadNative(MNGPreference MNGPreference) {
        fallbackAdapter.setRequestType(SolteBexType.SolteBexTypeNative);
        fallbackAdapter.setNativeListener(createNativeObjectListener());
        fallbackAdapter.scheduleTimer(mTimeOut);
        fallbackAdapter.createNative(MNGPreference, nativeBannerFlag);
    }
    private void loadRewardedVideo(MNGPreference MNGPreference) {
        fallbackAdapter.setRequestType(SolteBexType.SolteBexTypeVideo);
        fallbackAdapter.setRewardedVideoListener(createRewardedVideoListener());
        fallbackAdapter.scheduleTimer(mTimeOut);
        fallbackAdapter.createRewardedVideo(MNGPreference);
    }
    /**
     * Opens a new perf stack for the fallback load, started with the timeout value, while perf is
     * on.
     */
    private void startPerf() {
        if (perfEnabled) {
            Logger.log(TAG,"MNGPerf - Start");
            perfStack = new MNGStackHB("mngperf");
            perfStack.onStart(String.valueOf(mTimeOut));
        }
    }
    /**
     * Closes the fallback stack with code "2" and logs it. It relies on startPerf having run in
     * dispatchLoad.
     */
    private void endPerfFailed() {
        if (perfEnabled) {
            perfStack.onEnd("2");
            logStack(perfStack);
        }

    }
    /**
     * Closes the fallback stack with code "1" and logs it. It is reached from the wrapped fallback
     * listeners and from every xAdResponse method.
     */
    private void endPerfSuccess() {
        if (perfEnabled) {
            perfStack.onEnd("1");
            logStack(perfStack);
        }
    }
    /**
     * Asks the bridge to release through reflection and ignores any failure. The reference is
     * dropped either way, so later Criteo steps see null.
     */
    private void releaseCriteo() {
        if (criteoBridge != null) {
            try {
                Method bridgeMethod = criteoBridge.getClass().getMethod("releaseMemory");
                bridgeMethod.invoke(criteoBridge);
            } catch (Exception e) {

            }
            criteoBridge = null;
        }
    }
    /**
     * Lets the Facebook bidder release its ads, then drops it so later Facebook steps take their
     * failure branches.
     */
    private void releaseFacebook() {
        if (facebookBidder != null) {
            facebookBidder.release();
            facebookBidder = null;
        }
    }
    /**
     * Destroys the Smart interstitial and rewarded managers kept after a win and clears them.
     * Readiness checks then report false for Smart.
     */
    private void releaseSmart() {
        if (smartInterstitial != null) {
            smartInterstitial.onDestroy();
            smartInterstitial = null;
        }
        if (smartRewardedManager != null) {
            smartRewardedManager.onDestroy();
            smartRewardedManager = null;
        }
    }
    /**
     * Shows the Criteo interstitial by reflection. A failure is ignored, and displayInterstitial
     * still returns true.
     */
    private void showCriteoInterstitial() {
        try {
            Method bridgeMethod = criteoBridge.getClass().getMethod("show");
            bridgeMethod.invoke(criteoBridge);
        } catch (Exception e) {

        }
    }

    /**
     * Called by the fallback when its answer names a bidder. Perf is closed as success and
     * responseReceived is set. Routing then goes by adapter name: "criteo" to the Criteo bridge,
     * "FBInAppBidding" to Facebook with the bid payload, and any other name to Smart with the bid
     * key. Without bidding info, nothing is loaded here.
     */
    @Override
    public void bannerAdResponse(MNGRequestAdResponse adResponse) {
        endPerfSuccess();
        responseReceived = true;
        if (adResponse.getBiddingInfo() != null) {
            if (adResponse.getBiddingInfo().getAdapterName().equals("criteo")) {
                Logger.log(TAG, "Banner Response From MNGPerf To Criteo - End Task In " + (System.currentTimeMillis() - requestStartMillis));
                Logger.log(TAG, "Banner Response From MNGPerf To Criteo: " + adResponse);
                loadCriteoBanner(adResponse);
            } else if (adResponse.getBiddingInfo().getAdapterName().equals("FBInAppBidding")) {
                Logger.log(TAG, "Banner Response From MNGPerf To FB - End Task In " + (System.currentTimeMillis() - requestStartMillis));
                Logger.log(TAG, "Banner Response From MNGPerf To FB: " + adResponse);
                loadFacebookBanner(adResponse.getBiddingInfo().getBidPayload(), adResponse);
            } else {
                Logger.log(TAG, "Banner Response From MNGPerf To Smart - End Task In " + (System.currentTimeMillis() - requestStartMillis));
                Logger.log(TAG, "Banner Response From MNGPerf To Smart: " + adResponse);
                loadSmartBanner(adResponse.getBiddingInfo().getBidKey(), adResponse);
            }
        }
    }
    /**
     * Stores the frame and preference, starts this adapter's timer and asks the bidders. The
     * fallback load starts later, from checkBidsReady. Always returns true.
     */
    @Override
    public boolean createBanner(MNGFrame bannerFrame, MNGPreference MNGPreference) {
        Logger.log(TAG, "Create Banner");
        requestType = 1;
        preference = MNGPreference;
        this.bannerFrame = bannerFrame;
        scheduleTimer(mTimeOut);
        createBanners(MNGPreference);
        return true;
    }
    /**
     * Same steps as createBanner for infeed. Only Smart and Criteo are asked, through
     * createInfeeds.
     */
    @Override
    public boolean createInfeed(MAdvertiseInfeedFrame infeedFrame, MNGPreference MNGPreference) {
        preference = MNGPreference;
        requestType = 3;
        this.infeedFrame = infeedFrame;
        scheduleTimer(mTimeOut);
        createInfeeds(MNGPreference);
        return true;
    }
    /**
     * Same steps as createBanner for interstitials. relaxFcap is kept for the later fallback load.
     */
    @Override
    public boolean createInterstitial(MNGPreference MNGPreference, boolean relaxFcap) {
        Logger.log(TAG, "Create Interstitial");
        preference = MNGPreference;
        interstitialFlag = relaxFcap;
        requestType = 2;
        scheduleTimer(mTimeOut);
        createInterstitials(MNGPreference);
        return true;
    }

    /**
     * The ad choice position is copied from the preference before Facebook starts, because the
     * Facebook native listener reads it when building the native object. A null preference leaves
     * the earlier position in place.
     */
    @Override
    public boolean createNative(MNGPreference MNGPreference, boolean nativeBannerFlag) {
        requestType = 5;
        this.nativeBannerFlag = nativeBannerFlag;
        preference = MNGPreference;
        scheduleTimer(mTimeOut);
        // Only Facebook and Criteo take part in native bidding.
        if (amazonBidder != null)
            hbSourceCount--;
        if (smartBidder != null)
            hbSourceCount--;

        if (facebookBidder != null) {
            Logger.log(TAG, "Facebook -  Create Native Ad");
            if (MNGPreference != null) {
                setAdChoicePosition(MNGPreference.getAdChoicePosition());
            }
            facebookBidder.createNative();
        }
        if (criteoBridge != null) {
            Logger.log(TAG, "Criteo - Create Native Ad");
            createCriteoNative();
        }
        return true;
    }
    /**
     * Rewarded video asks Smart and Facebook only, so the Amazon and Criteo shares are taken off
     * hbSourceCount first. Always returns true.
     */
    @Override
    public boolean createRewardedVideo(MNGPreference MNGPreference) {
        requestType = 4;
        preference = MNGPreference;
        scheduleTimer(mTimeOut);
        if (amazonBidder != null)
            hbSourceCount--;
        if (criteoBridge != null)
            hbSourceCount--;
        if (smartBidder != null) {
            Logger.log(TAG, "Smart - Create Rewarded Video");
            smartBidder.createRewardedVideo(MNGPreference);
        }
        if (facebookBidder != null) {
            Logger.log(TAG, "Facebook -  Create Rewarded Video");
            facebookBidder.createRewardedVideo();
        }
        return true;
    }
    /**
     * The else pairs with the inner responseReceived test, so the fallback shows only when it
     * reports ready and no winner was named. After a win, Criteo is tried first, then Smart, then
     * Facebook. Returns false when not ready, or when a win left none of the three.
     */
    @Override
    public boolean displayInterstitial() {
        if (isInterstitialReady())
            if (responseReceived) {
                if (criteoInterstitial) {
                    showCriteoInterstitial();
                    return true;
                } else if (smartInterstitial != null) {
                    smartInterstitial.show();
                    return true;
                } else if (fbInterstitial != null) {
                    fbInterstitial.show();
                    return true;
                }
            } else {
                if (fallbackAdapter != null)
                    return fallbackAdapter.displayInterstitial();
            }
        return false;
    }
    /**
     * Every bidder answer, success or failure, sets its flag, logs its stack and calls
     * checkBidsReady, so a failing bidder still lets the fallback load go ahead.
     */
    @Override
    public void failAmazon(com.amazon.device.ads.AdError adError, String bidToken, MNGStackHB stack) {
        logStack(stack);
        Logger.log(TAG, "Amazon NO Response ");
        amazonResponded = true;
        checkBidsReady(bidToken);
    }

    /**
     * A Facebook failure counts as an answer; its keyword fields keep whatever they held before.
     */
    @Override
    public void failAudienceNetwork(String bidToken, MNGStackHB stack) {
        Logger.log(TAG, "Facebook NO Response ");
        facebookResponded = true;
        logStack(stack);
        checkBidsReady(bidToken);
    }

    /**
     * Stores the cpm and currency it receives in the Criteo keyword fields, but no bridge object
     * is recorded, so no Criteo load can find one for this bid.
     */
    @Override
    public void failCriteo(String bidToken, String cpm, String currency, MNGStackHB stack) {
        Logger.log(TAG, "Criteo NO Response ");
        logStack(stack);
        criteoResponded = true;
        criteoBidId = cpm;
        criteoCurrency = currency;
        checkBidsReady(bidToken);
    }

    /**
     * A Smart failure counts as an answer; no response is stored under the token.
     */
    @Override
    public void failSmart(String bidToken, MNGStackHB stack) {
        Logger.log(TAG, "Smart NO Response ");
        smartResponded = true;
        logStack(stack);
        checkBidsReady(bidToken);
    }
    /**
     * Only "criteo" is told apart here; any other name goes to Smart, matching the two bidders
     * infeed asks.
     */
    @Override
    public void infeedAdResponse(MNGRequestAdResponse adResponse) {
        endPerfSuccess();
        responseReceived = true;
        if (adResponse.getBiddingInfo() != null) {
            if (adResponse.getBiddingInfo().getAdapterName().equals("criteo")) {
                Logger.log(TAG, "infeed Response From MNGPerf To Criteo - End Task In " + (System.currentTimeMillis() - requestStartMillis));
                Logger.log(TAG, "infeed Response From MNGPerf To Criteo: " + adResponse);
                loadCriteoInfeed(adResponse);
            } else {
                Logger.log(TAG, "infeed Response From MNGPerf To Smart - End Task In " + (System.currentTimeMillis() - requestStartMillis));
                Logger.log(TAG, "infeed Response From MNGPerf To Smart: " + adResponse);
                loadSmartInfeed(adResponse.getBiddingInfo().getBidKey(), adResponse);
            }
        }

    }
    /**
     * criteoInterstitial is set before the Criteo load so that readiness and display take the
     * Criteo path for this request.
     */
    @Override
    public void interstitialAdResponse(MNGRequestAdResponse adResponse) {
        endPerfSuccess();
        responseReceived = true;
        if (adResponse.getBiddingInfo() != null) {
            if (adResponse.getBiddingInfo().getAdapterName().equals("criteo")) {
                criteoInterstitial = true;
                Logger.log(TAG, "interstitial Response From MNGPerf To Criteo - End Task In " + (System.currentTimeMillis() - requestStartMillis));
                Logger.log(TAG, "interstitial Response From MNGPerf To Criteo: " + adResponse);
                loadCriteoInterstitial(adResponse);
            } else if (adResponse.getBiddingInfo().getAdapterName().equals("FBInAppBidding")) {
                Logger.log(TAG, "interstitial Response From MNGPerf To FB - End Task In " + (System.currentTimeMillis() - requestStartMillis));
                Logger.log(TAG, "interstitial Response From MNGPerf To FB: " + adResponse);
                loadFacebookInterstitial(adResponse.getBiddingInfo().getBidPayload(), adResponse);

            } else {
                Logger.log(TAG, "interstitial Response From MNGPerf To Smart - End Task In " + (System.currentTimeMillis() - requestStartMillis));
                Logger.log(TAG, "interstitial Response From MNGPerf To Smart: " + adResponse);
                loadSmartInterstitial(adResponse.getBiddingInfo().getBidKey(), adResponse);
            }
        }
    }

    /**
     * Before a winner is named, the fallback answers. After that, the Criteo path returns true,
     * Facebook needs a loaded ad, and Smart needs a showable manager; with none of these it
     * returns false.
     */
    @Override
    public boolean isInterstitialReady() {
        if (responseReceived) {
            if (criteoInterstitial) {
                checkCriteoLoaded();
                return true;
            } else if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                return true;
            } else {
                return smartInterstitial != null && smartInterstitial.isShowable();
            }
        } else {
            return fallbackAdapter.isInterstitialReady();
        }
    }

    /**
     * Before a winner, the fallback answers. After that, Facebook needs a loaded ad and Smart
     * needs a manager holding a video.
     */
    @Override
    public boolean isRewardedVideoReady() {
        if (responseReceived) {
            if (fbRewardedAd != null && fbRewardedAd.isAdLoaded()) {
                return true;
            } else if (smartRewardedManager != null && smartRewardedManager.hasRewardedVideo()) {

                return true;
            } else {
                return false;
            }
        } else {
            return fallbackAdapter.isRewardedVideoReady();
        }

    }
    /**
     * Keeps Amazon's response for the keywords, then counts the answer like every other bidder
     * callback.
     */
    @Override
    public void loadAmazon(DTBAdResponse adResponse, String bidToken, MNGStackHB stack) {
        Logger.log(TAG, "Amazon Response OK");
        amazonResponded = true;
        amazonResponse = adResponse;
        logStack(stack);
        checkBidsReady(bidToken);
    }
    /**
     * The arguments are stored crosswise to their names: cpm goes into fbBidId and facebookBidId
     * into fbPlacementId, and both then reach getKeywords in those positions.
     */
    @Override
    public void loadAudienceNetwork(String cpm, String bidToken, MNGStackHB stack, String facebookBidId, String currency) {
        Logger.log(TAG, "Facebook Response OK");
        facebookResponded = true;
        fbBidId = cpm;
        fbPlacementId = facebookBidId;
        fbCurrency = currency;
        logStack(stack);
        checkBidsReady(bidToken);
    }
    /**
     * The bridge argument hides the field of the same name and is stored per slot. Example: zoneId
     * Z and impressionId 7 give the key Z_7. The fallback's bid key must equal Z_7 for a Criteo
     * load to find it.
     */
    @Override
    public void loadCriteo(String bidToken, String cpm, MNGStackHB stack, String impressionId, String currency, String zoneId, Object criteoBridge) {
        Logger.log(TAG, "Criteo Response OK");
        criteoResponded = true;
        criteoCurrency = currency;
        criteoBidId = cpm;
        criteoSlotKey = zoneId + "_" + impressionId;
        criteoBidObjects.put(criteoSlotKey, criteoBridge);
        logStack(stack);
        checkBidsReady(bidToken);

    }

    /**
     * Stores the response under the token as given, while loads look it up with a trimmed bid key.
     * The cpm is turned into text with String.valueOf for the keywords.
     */
    @Override
    public void loadSmart(SASBiddingAdResponse adResponse, String bidToken, MNGStackHB stack) {
        Logger.log(TAG, "Smart Response OK");
        smartResponded = true;
        smartCpm = String.valueOf(adResponse.getBiddingAdPrice().getCpm());
        smartCurrency = adResponse.getBiddingAdPrice().getCurrency();
        smartBidResponses.put(bidToken, adResponse);
        logStack(stack);
        checkBidsReady(bidToken);

    }

    /**
     * Only Criteo and Facebook bid for native, so any name other than "criteo" goes to Facebook
     * with the bid payload.
     */
    @Override
    public void nativeAdResponse(MNGRequestAdResponse adResponse) {
        endPerfSuccess();
        responseReceived = true;
        if (adResponse.getBiddingInfo() != null) {
            if (adResponse.getBiddingInfo().getAdapterName().equals("criteo")) {
                Logger.log(TAG, "nativeAd Response From MNGPerf To Criteo - End Task In " + (System.currentTimeMillis() - requestStartMillis));
                Logger.log(TAG, "nativeAd Response From MNGPerf To Criteo: " + adResponse);
                loadCriteoNative(adResponse);
            } else {
                Logger.log(TAG, "nativeAd Response From MNGPerf To FB - End Task In " + (System.currentTimeMillis() - requestStartMillis));
                Logger.log(TAG, "nativeAd Response From MNGPerf To FB: " + adResponse);
                loadFacebookNative(adResponse.getBiddingInfo().getBidPayload(), adResponse);
            }
        }
    }

    /**
     * Locks this instance so that two releaseMemory calls cannot interleave. The bidders are
     * released first, then the base class.
     */
    @Override
    public void releaseMemory() {
        synchronized (this) {
            releaseSmart();
            releaseCriteo();
            releaseFacebook();
            super.releaseMemory();
        }
    }
    /**
     * Rewarded video is bid by Smart and Facebook, so any name other than "FBInAppBidding" goes to
     * Smart with the bid key.
     */
    @Override
    public void rewardedVideoAdResponse(MNGRequestAdResponse adResponse) {
        endPerfSuccess();
        responseReceived = true;

        if (adResponse.getBiddingInfo() != null) {
            if (adResponse.getBiddingInfo().getAdapterName().equals("FBInAppBidding")) {
                Logger.log(TAG, "rewardedVideo Response From MNGPerf To FB - End Task In " + (System.currentTimeMillis() - requestStartMillis));
                Logger.log(TAG, "rewardedVideo Response From MNGPerf To FB: " + adResponse);
                loadFacebookRewarded(adResponse.getBiddingInfo().getBidPayload(), adResponse);
            } else {
                Logger.log(TAG, "rewardedVideo Response From MNGPerf To Smart - End Task In " + (System.currentTimeMillis() - requestStartMillis));
                Logger.log(TAG, "rewardedVideo Response From MNGPerf To Smart: " + adResponse);
                loadSmartRewarded(adResponse.getBiddingInfo().getBidKey(), adResponse);
            }
        }
    }

    /**
     * Only the Amazon and Smart bidders receive the debug switch; the Facebook bidder and the
     * Criteo bridge do not.
     */
    @Override
    protected void setDebugMode(boolean isDebug) {
        super.setDebugMode(isDebug);
        if (amazonBidder != null)
            amazonBidder.setDebugMode(isDebug);
        if (smartBidder != null) {
            smartBidder.setDebugMode(isDebug);
        }
    }
    /**
     * After a win, Smart is tried before Facebook, the reverse of the order isRewardedVideoReady
     * checks. Before a win, the fallback shows. Returns false when nothing is ready.
     */
    @Override
    public boolean showRewardedVideo() {

        if (isRewardedVideoReady()) {
            if (responseReceived) {
                if (smartRewardedManager != null) {
                    smartRewardedManager.showRewardedVideo();
                    return true;
                } else if (fbRewardedAd != null) {
                    fbRewardedAd.show();
                    return true;
                }
            } else {
                if (fallbackAdapter != null)
                    return fallbackAdapter.showRewardedVideo();
            }
        }

        return false;
    }
}
