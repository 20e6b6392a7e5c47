/*
 * Builds and runs the layout of a native ad in one of three forms, chosen by the ad's view type:
 * one centered image, a swipeable carousel with one card per image, or a carousel whose pages each
 * group several images. bind creates the container and the carousel or image, and layoutAds adds
 * the choices and info badges or a media view. setSubtitle and bindCallToAction then stack the
 * subtitle, button, chevron, promo code and page indicator upward from the bottom, each anchored
 * to whichever view already exists. startPlayback adds a timed progress bar, and showPage replaces
 * everything with one selected card while keeping the remaining time. Timers, auto-scroll,
 * countdown and animations live in fields, and onPause, onResume and release handle them together.
 */
package com.facebook.ads.redexgen.render;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One instance holds every view and controller for one ad, so the public methods must run in order
 * on the same object: bind, then layoutAds, then setSubtitle, then bindCallToAction, then
 * startPlayback.
 */
public final class NativeAdCarouselBuilder {
    // Integrity markers: compared and rewritten throughout, a mismatch aborts with RuntimeException.
    public static String[] stringTable = {
            "wmhzjtJNgJPoD37pgtS32tHcCkcaAcK2",
            "M5rbo4IbPB8RiQlV8",
            "kqsU3TZVJYHjw7Vsj4hL4NX5aIRgmyZM",
            "Ct63LEx6fKI28HUDmJfMA1qFsnzrhICQ",
            "Ggy2PWGKxQkrPFXnNSboiVH1AWHMAr2d",
            "vOxGe6IrDCnFtZ8SEEXVIzND7xq46iVi",
            "FRACt27AEHyHYshaD",
            "gYry3sFzGArTzPEqkBCG1bf"
    };

    /**
     * Used to create every view in this class.
     */
    public final AdContext context;
    public final AdConfig adData;
    public final AdEventDispatcher eventDispatcher;
    public final ImpressionLogger impressionLogger;
    public final AdViewabilityTracker trackingHelper;
    public final AdClickHandler clickHandler;
    /**
     * Gets a whole-ad click listener from updateClickListener, and is passed to the carousel
     * adapter.
     */
    public final AdOverlayView ctaTarget;
    public final AdReportListener adReporter;
    /**
     * Filled by buildCardList (several items per group) or buildSingleCardList (one item per
     * group), and stays null for the single-image type; setupCarousel, setupIndicator and
     * startAutoScroll use its size as the page count.
     */
    public List<CardGroup> cards;
    /**
     * Stays null until bind succeeds (a non-empty card list, or at least one image for the
     * single-image type); most later methods do nothing while it is null.
     */
    public RelativeLayout containerLayout;
    /**
     * Holds the icon and the advertiser title above the carousel; buildLayout fills it and adds it
     * to the container last.
     */
    public final RelativeLayout rootLayout;
    public PageIndicatorView pageIndicator;
    /**
     * Created only by setupCarousel, so it stays null for the single-image type and when the card
     * list is empty.
     */
    public CarouselRecyclerView carouselRecycler;
    public CarouselController carouselController;
    public final RoundedCornerImageView roundedImageView;
    public final TextView titleView;
    public TextView subtitleView;
    public ProgressBarView progressBarView;
    public AdChoicesView adChoicesView;
    public MediaViewController mediaViewController;
    public PlaybackTimer playbackTimer;
    /**
     * Holds the duration passed to startPlayback, not a clock time; showPage uses it as the
     * progress time when no playback timer is running.
     */
    public long startTimeMs;
    /**
     * Set to true only when startAutoScroll actually starts scrolling; pause, resume and stop act
     * only while it is true, so an ad that never auto-scrolls never touches the controller.
     */
    public boolean dotsVisible = false;
    public boolean paused = false;
    /**
     * True for the card type when the ad has ad infos; it decides whether a ClusterController is
     * made and re-anchored.
     */
    public boolean clustered = false;
    /**
     * Set by the first accepted showPage and cleared only when setupClusterAds rebuilds the card
     * controller, so later page selections are ignored until then.
     */
    public boolean isRefreshing = false;
    /**
     * Starting page passed to both the carousel controller and the adapter, so the two agree on
     * where the carousel begins.
     */
    public final int defaultPage = 1;
    public CardController cardController;
    public ClusterController clusterController;
    public View progressView;
    /**
     * The call-to-action view given to bindCallToAction; progress, countdown and animations do
     * nothing while it is null.
     */
    public NativeAdView ctaButton;
    public ProgressTracker progressTracker;
    public AdCompletionListener completionListener;
    public CountdownController countdownController;
    public ImageView chevronView;
    public TextView promoCodeView;
    /**
     * One map shared by the carousel adapter and the card controller, so per-position state
     * recorded by one is seen by the other.
     */
    public final SparseBooleanArray seenPositions =
            new SparseBooleanArray();

    public static final int imageSize = LayoutDimens.ICON_SIZE;
    public static final int imageRadius = LayoutDimens.ICON_CORNER_RADIUS;
    public static final int buttonHeight = LayoutDimens.BUTTON_HEIGHT;
    public static final int chevronSize = LayoutDimens.STANDARD_SPACING;

    /**
     * Only stores the collaborators and creates the root layout, icon view and title view; nothing
     * is laid out until bind is called.
     */
    public NativeAdCarouselBuilder(
            AdContext context,
            AdConfig data,
            AdEventDispatcher eventDispatcher,
            ImpressionLogger impressionLogger,
            AdViewabilityTracker trackingHelper,
            AdClickHandler clickHandler,
            AdOverlayView ctaTarget,
            AdReportListener adReporter) {
        this.context = context;
        this.adData = data;
        this.eventDispatcher = eventDispatcher;
        this.impressionLogger = impressionLogger;
        this.trackingHelper = trackingHelper;
        this.clickHandler = clickHandler;
        this.ctaTarget = ctaTarget;
        this.adReporter = adReporter;
        this.rootLayout = new RelativeLayout(context);
        this.roundedImageView = new RoundedCornerImageView(context);
        this.titleView = new TextView(context);
    }

    public final RelativeLayout getContainerLayout() {
        return containerLayout;
    }

    /**
     * Builds the upward chevron centered directly above the given button, with a bottom margin; it
     * needs a view id, so assignViewId runs before other views are anchored to it.
     */
    private ImageView createChevronView(final NativeAdView adView) {
        final ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams chevronParams =
                new RelativeLayout.LayoutParams(chevronSize, chevronSize);
        chevronParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        chevronParams.addRule(RelativeLayout.ABOVE, adView.getId());
        chevronParams.setMargins(0, 0, 0, LayoutDimens.CHEVRON_MARGIN);
        imageView.setLayoutParams(chevronParams);
        imageView.setImageBitmap(IconProvider.getBitmap(IconType.CHEVRON_UP));
        ViewUtils.assignViewId(imageView);
        return imageView;
    }

    /**
     * Builds a single-line, semi-transparent white, 14sp label with its own id, so later views can
     * be placed above it.
     */
    private TextView createSubtitleView() {
        TextView promoView = new TextView(context);
        promoView.setTextColor(0xccffffff);
        promoView.setMaxLines(1);
        promoView.setTypeface(Typeface.DEFAULT);
        promoView.setTextSize(14);
        promoView.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewUtils.assignViewId(promoView);
        return promoView;
    }

    /**
     * Returns a bold, centered, 17sp white label only when the ad's promo code is non-null and
     * non-empty; for null or "" it returns null, and bindCallToAction then skips the promo row.
     */
    private TextView createPromoCodeView() {
        String promoCode = adData.getPromoCode();
        if (promoCode != null) {
            boolean empty = promoCode.isEmpty();
            // Throws RuntimeException when these two table entries share a character at index 27,
            // and then overwrites entry 4, which the check in loadBackgroundImage and showPage
            // reads; the other table checks in this class follow the same pattern.
            if (stringTable[0].charAt(27) == stringTable[3].charAt(27)) {
                throw new RuntimeException();
            }
            stringTable[4] = "YKlVwjdcHL25z9qVuQu7SA5yaoJNv3UH";
            if (!empty) {
                TextView promoTitleView = new TextView(context);
                promoTitleView.setText(promoCode);
                promoTitleView.setTextSize(17);
                promoTitleView.setTextColor(0xffffffff);
                promoTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                promoTitleView.setGravity(Gravity.CENTER);
                ViewUtils.assignViewId(promoTitleView);
                return promoTitleView;
            }
        }
        if (stringTable[5].charAt(26) == stringTable[2].charAt(26)) {
            throw new RuntimeException();
        }
        stringTable[4] = "7Ol8BJziZ0eCODjPb6OCvIEjiGZxQWOK";
        return null;
    }

    /**
     * Looks up an entry without failing: a null list or an index at or past the end gives null.
     * For example, with 2 ad infos, index 1 returns the second entry and index 2 returns null.
     */
    public static AdInfoWrapper getAdInfoAt(
            List<AdInfoWrapper> adInfoList, int index) {
        if (adInfoList == null || index >= adInfoList.size()) {
            return null;
        }
        return adInfoList.get(index);
    }

    /**
     * Removes and forgets both the progress container and the bar; the two can be different views
     * when the bar is wrapped, so both are removed.
     */
    private void releaseViews() {
        if (progressView != null) {
            ViewUtils.removeFromParent(progressView);
            progressView = null;
        }
        if (progressBarView != null) {
            ViewUtils.removeFromParent(progressBarView);
            progressBarView = null;
        }
    }

    /**
     * Only builds an indicator when there are at least two pages; with zero or one card,
     * pageIndicator stays null and no snap helper is attached.
     */
    private void setupIndicator() {
        if (carouselRecycler == null ||
                cards == null ||
                cards.size() <= 1) {
            return;
        }
        // Makes each swipe stop on a whole page, which the dot indicator depends on.
        final CardSnapHelper pagerSnapHelper = new PagingSnapHelper();
        pagerSnapHelper.attachTo(carouselRecycler);
        final int itemCount = cards.size();
        pageIndicator = new PageIndicatorView(context, itemCount);
        pageIndicator.setDotsOnlyMode(adData.isDotsOnlyIndicator());
        RelativeLayout.LayoutParams dotsParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        LayoutDimens.INDICATOR_HEIGHT);
        dotsParams.setMargins(0, LayoutDimens.STANDARD_SPACING, 0, 0);
        // Initial place is below the carousel; bindCallToAction later moves it above the chevron,
        // promo code or cluster view.
        dotsParams.addRule(RelativeLayout.BELOW, carouselRecycler.getId());
        dotsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pageIndicator.setLayoutParams(dotsParams);
        ViewUtils.assignViewId(pageIndicator);
        // The handler receives this builder and the controller is given the indicator, so page
        // changes can update the dots.
        if (carouselController != null) {
            carouselController.setPageChangeListener(new PageChangeHandler(this));
            carouselController.setPageIndicator(pageIndicator);
        }
    }

    /**
     * Runs the group animation on the button for the CTA animation duration; it replaces any
     * earlier tracker in the field without releasing it.
     */
    private void startProgressTracker() {
        if (ctaButton != null) {
            int countdownSeconds = adData.getCtaConfig().getAnimation().getDurationMs();
            progressTracker = new ProgressTracker();
            progressTracker.startGroupAnimation(ctaButton, countdownSeconds);
        }
    }

    /**
     * Uses only the first image item as the background; with no container or no images, nothing
     * loads.
     */
    private void loadBackgroundImage() {
        if (containerLayout != null) {
            List<AdInfoItem> imageItems = adData.getImageItems();
            if (!imageItems.isEmpty()) {
                final AdInfoItem firstImageItem = imageItems.get(0);
                if (stringTable[4].charAt(19) == 'g') {
                    throw new RuntimeException();
                }
                stringTable[7] = "CtNo196Fe3KoY20FKnvv0Db";
                BackgroundImageLoader.load(
                        context,
                        containerLayout,
                        firstImageItem.getImageUrl());
            }
        }
    }

    /**
     * Starts the button effects that suit each view type: both carousel-like single types use the
     * slide progress and the cluster type uses the group animation, and all three start a
     * countdown from 0. An unknown view type does nothing.
     */
    private void handleViewType() {
        ViewType viewType = ViewType.fromValue(adData.getViewType());
        if (viewType == null) {
            return;
        }
        switch (viewType) {
            case SINGLE_IMAGE:
                startSlideProgress(adData.getCtaConfig().getAnimation().getDurationMs());
                startCountdown(0);
                break;
            case CARDS:
                startSlideProgress(adData.getCtaConfig().getAnimation().getDurationMs());
                startCountdown(0);
                break;
            case CLUSTER:
                startProgressTracker();
                startCountdown(0);
                break;
            default:
                break;
        }
    }

    /**
     * Entry point for building the ad body; an unrecognized view type returns before anything is
     * marked or built.
     */
    public final void bind(final NativeAdView adView) {
        ViewType viewType = ViewType.fromValue(adData.getViewType());
        if (viewType == null) {
            return;
        }
        adView.setV2Design(true);
        switch (viewType) {
            case SINGLE_IMAGE:
                setupSingleImage(adView);
                break;
            case CARDS:
                setupCardAds(adView);
                break;
            case CLUSTER:
                setupClusterAds(adView);
                break;
            default:
                break;
        }
        // Runs for every type after setup, and does nothing if setup left the container null.
        loadBackgroundImage();
    }

    /**
     * Groups the images into pages, builds the carousel, and when card selection is on, also
     * prepares a CardController that showPage can switch to.
     */
    private void setupClusterAds(final NativeAdView adView) {
        List<AdInfoWrapper> adInfoList =
                adData.hasAdInfos() ? adData.getAdInfos() : null;

        buildCardList(
                adData.getImageItems(),
                adData.getGroupSize(),
                adView,
                adInfoList);

        // No saved state is given, so the carousel starts from defaultPage.
        setupCarousel(null);

        if (adData.isCardSelectionEnabled()) {
            RelativeLayout layout = containerLayout;
            if (stringTable[1].length() != stringTable[6].length()) {
                throw new RuntimeException();
            }
            stringTable[0] = "OyR1vCv1zgrGy5NQPzLPo5FirG7oD10E";
            stringTable[3] = "H1imMuNzdg4YFaBUdWuZd1xnVhMFjBBL";
            if (layout != null) {
                // Any earlier controller is released first, so a second bind does not leave two
                // controllers running.
                if (cardController != null) {
                    cardController.release();
                    cardController = null;
                }
                // Reset here so that showPage can accept a selection again for the new controller.
                isRefreshing = false;

                cardController = new CardController(
                        context,
                        containerLayout,
                        adData,
                        eventDispatcher,
                        trackingHelper,
                        clickHandler,
                        adReporter,
                        impressionLogger,
                        adData.getCardConfig(),
                        seenPositions);

                // The controller gets every card item from every group, in order, as one flat
                // list.
                cardController.setCards((List) flattenCards(cards));
            }
        }
    }

    /**
     * Splits the image list into groups of groupSize, which must be positive for the loop to move
     * forward. For example, 7 images with groupSize 3 give groups starting at 0, 3 and 6, holding
     * 3, 3 and 1 items.
     */
    private void buildCardList(
            List<AdInfoItem> imageItems,
            int groupSize,
            NativeAdView adView,
            List<AdInfoWrapper> adInfoList) {
        CardActionListener actionListener = null;
        // The listener exists only when card selection is enabled; a tapped card then calls
        // showPage with its index.
        if (adData.isCardSelectionEnabled()) {
            actionListener =
                    (index) -> showPage(index);
        }
        cards = new ArrayList<>();

        for (int i = 0; i < imageItems.size(); i += groupSize) {
            final List<CardItem> groupItems = createCardItems(
                    imageItems,
                    i,
                    groupSize,
                    adView,
                    adInfoList,
                    actionListener);
            cards.add(new MultiCardGroup(groupItems, groupItems.size()));
        }
    }

    /**
     * Builds up to groupSize items starting at startIndex and stops early at the end of the list.
     * Each item keeps its position in the whole list and the nominal groupSize, not the real size
     * of a short last group; the ad info is looked up by that same global position.
     */
    public static List<CardItem> createCardItems(
            List<AdInfoItem> imageItems,
            int startIndex,
            int groupSize,
            NativeAdView adView,
            List<AdInfoWrapper> adInfoList,
            CardActionListener actionListener) {
        final List<CardItem> items = new ArrayList<>(groupSize);
        for (int i = 0; i < groupSize; i++) {
            final int globalIndex = startIndex + i;
            if (globalIndex >= imageItems.size()) {
                break;
            }
            final AdInfoItem imageItem = imageItems.get(globalIndex);
            items.add(new CardItem(
                    globalIndex,
                    groupSize,
                    imageItem.getImageUrl(),
                    adView,
                    getAdInfoAt(adInfoList, globalIndex),
                    actionListener,
                    imageItem.getClickUrl()));
        }
        return items;
    }

    /**
     * Keeps the group order and the item order inside each group; a null list gives an empty list,
     * and groups with null items are skipped.
     */
    public static List<CardItem> flattenCards(List<CardGroup> groups) {
        final List<CardItem> flatList = new ArrayList<>();
        if (groups == null) {
            return flatList;
        }
        for (CardGroup group : groups) {
            final List<CardItem> groupItems = group.getItems();
            if (groupItems != null) {
                flatList.addAll(groupItems);
            }
        }
        return flatList;
    }

    /**
     * Builds one card per image and then moves the carousel from the center to the top, leaving
     * space for the top overlay; the icon and title block is hidden for this type.
     */
    private void setupCardAds(final NativeAdView adView) {
        clustered = adData.hasAdInfos();
        List<AdInfoWrapper> adInfoList =
                clustered ? adData.getAdInfos() : null;
        List<AdInfoItem> imageItems = adData.getImageItems();
        buildSingleCardList(imageItems, adView, adInfoList);

        setupCarousel(null);
        // Runs after setupCarousel, which is what added rootLayout to the container.
        rootLayout.setVisibility(View.GONE);
        attachScrollListener();
        // A cluster controller is made only when ad infos exist and the carousel was built.
        if (clustered && containerLayout != null && cards != null) {
            clusterController = new ClusterController(
                    context,
                    containerLayout,
                    cards);
        }
        if (carouselRecycler != null) {
            RelativeLayout.LayoutParams carouselParams =
                    (RelativeLayout.LayoutParams)
                            carouselRecycler.getLayoutParams();
            // The CENTER_IN_PARENT rule set by setupCarousel must be removed, or it would conflict
            // with aligning to the top.
            carouselParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            carouselParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            int progressSpace =
                    LayoutDimens.TITLE_MARGIN + AdOverlayView.TOP_OFFSET;
            carouselParams.setMargins(
                    0, progressSpace, 0, 0);
            carouselRecycler.setLayoutParams(carouselParams);
        }
    }

    /**
     * Skips images with an empty URL but keeps the original index and total count. For example, 3
     * items whose middle URL is empty give cards with index 0 and 2, each told the count is 3,
     * while cards.size() is 2.
     */
    private void buildSingleCardList(
            List<AdInfoItem> imageItems,
            NativeAdView adView,
            List<AdInfoWrapper> adInfoList) {
        final int itemCount = imageItems.size();
        cards = new ArrayList<>(itemCount);

        for (int i = 0; i < itemCount; i++) {
            final AdInfoItem imageItem = imageItems.get(i);
            final String imageUrl = imageItem.getImageUrl();
            if (TextUtils.isEmpty(imageUrl)) {
                continue;
            }
            final CardItem singleItem = new CardItem(
                    i,
                    itemCount,
                    imageUrl,
                    adView,
                    getAdInfoAt(adInfoList, i),
                    null,
                    imageItem.getClickUrl());
            cards.add(new SingleCardGroup(singleItem));
        }
    }

    /**
     * Does nothing when there are no cards, leaving containerLayout null, which later methods
     * check for.
     */
    private void setupCarousel(final Bundle savedState) {
        if (cards != null) {
            boolean empty = cards.isEmpty();
            if (stringTable[1].length() != stringTable[6].length()) {
                throw new RuntimeException();
            }
            stringTable[4] = "IjuB2paeAIyV1f1v4wXvkLgk7dUmIJVu";
            if (!empty) {
                containerLayout = new RelativeLayout(context);
                containerLayout.setLayoutParams(
                        new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));

                carouselRecycler = new CarouselRecyclerView(context);
                RelativeLayout.LayoutParams recyclerParams =
                        new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                recyclerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                carouselRecycler.setLayoutParams(recyclerParams);
                ViewUtils.assignViewId(carouselRecycler);
                // Auto-scroll support is turned on only when the ad gives a positive interval.
                carouselController = new CarouselController(
                        carouselRecycler,
                        defaultPage,
                        cards.size(),
                        impressionLogger,
                        savedState,
                        adData.getAutoScrollIntervalMs() > 0);
                carouselController.setPagingEnabled(true);

                final ImageCache imageCache = new ImageCache(context);
                final CarouselAdapter carouselAdapter = new CarouselAdapter(
                        context,
                        adData,
                        eventDispatcher,
                        imageCache,
                        impressionLogger,
                        trackingHelper,
                        clickHandler,
                        adData.getCarouselConfig(),
                        defaultPage,
                        carouselController,
                        ctaTarget,
                        cards,
                        seenPositions);
                // The adapter gets the same cards list, controller and seenPositions map as this
                // builder, so they all share one state.
                carouselRecycler.setAdapter(carouselAdapter);

                carouselRecycler.registerScrollListener(
                        carouselRecycler.getOnScrollListener());

                // The indicator and the recycler need ids before buildLayout anchors the root
                // layout above the recycler. The recycler is added first and the root last, so the
                // icon block draws on top.
                setupIndicator();
                buildLayout();
                containerLayout.addView(carouselRecycler);
                if (pageIndicator != null) {
                    containerLayout.addView(pageIndicator);
                }
                containerLayout.addView(rootLayout);
            }
        }
    }

    /**
     * The handler gets this builder and the fixed item width, which it can use to turn scroll
     * offsets into positions.
     */
    private void attachScrollListener() {
        if (carouselRecycler == null) {
            return;
        }

        final int itemWidth = CarouselDimens.ITEM_WIDTH;
        carouselRecycler.addScrollHandler(new CarouselScrollHandler(this, itemWidth));
    }

    /**
     * Shows the first image only, centered and scaled to fit; with no images the container stays
     * as it was and nothing else is built.
     */
    private void setupSingleImage(final NativeAdView adView) {
        List<AdInfoItem> imageItems = adData.getImageItems();
        if (imageItems.isEmpty()) {
            return;
        }
        final AdInfoItem firstItem = imageItems.get(0);
        final String imageUrl = firstItem.getImageUrl();
        containerLayout = new RelativeLayout(context);
        containerLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        final ImageView singleImageView = new ImageView(context);
        singleImageView.setAdjustViewBounds(true);
        singleImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams imageParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        singleImageView.setLayoutParams(imageParams);
        ViewUtils.assignViewId(singleImageView);
        new ImageLoader(singleImageView, context)
                .load(imageUrl);

        final String clickUrl = firstItem.getClickUrl();
        // A tap first sets the image's own click URL on the ad view, but only when it is
        // non-empty, then fires the ad view's CTA click.
        singleImageView.setOnClickListener((v) -> {
            if (!TextUtils.isEmpty(clickUrl)) {
                adView.setClickUrl(clickUrl);
            }
            adView.performCtaClick(decodeString(27, 12, 123));
        });

        containerLayout.addView(singleImageView);
        // The icon and title block is hidden for this type.
        ViewUtils.setVisibility(rootLayout, View.GONE);
    }

    /**
     * Places the icon above the title, both centered above the carousel, inside rootLayout; the
     * icon and title must be set up before they are added, because the title is anchored to the
     * icon's id.
     */
    private void buildLayout() {
        RelativeLayout.LayoutParams rootParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        rootParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (carouselRecycler != null) {
            rootParams.addRule(
                    RelativeLayout.ABOVE, carouselRecycler.getId());
        }
        rootParams.setMargins(0, 0, 0, LayoutDimens.STANDARD_SPACING);
        rootLayout.setLayoutParams(rootParams);

        setupMediaView();
        setupTitleView();

        rootLayout.addView(roundedImageView);
        if (stringTable[7].length() != 23) {
            throw new RuntimeException();
        }
        stringTable[5] = "8KcewuvUOQmDoGzCCi48J48118a3ZAlx";
        stringTable[2] = "W9ZEAZvTrDXSIUtvJ9fFOVPh9jJBvEq3";
        rootLayout.addView(titleView);
    }

    /**
     * Loads the ad icon into a rounded view of the fixed icon size, resizing it to match, with a
     * transparent background.
     */
    private void setupMediaView() {
        RelativeLayout.LayoutParams imageParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.width = imageSize;
        imageParams.height = imageSize;
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        roundedImageView.setRadius(imageRadius);
        roundedImageView.setLayoutParams(imageParams);
        ViewUtils.setBackgroundColor(roundedImageView, 0);
        ViewUtils.setViewTag(1106, roundedImageView);
        ViewUtils.assignViewId(roundedImageView);

        new ImageLoader(roundedImageView, context)
                .resize(imageSize, imageSize)
                .load(adData.getIcon().getUrl());
    }

    /**
     * Shows the advertiser name in bold white, 20sp, on one line with an end ellipsis, centered
     * below the icon.
     */
    private void setupTitleView() {
        String title = adData.getAdDetails().getAdvertiser().getName();
        titleView.setText(title);
        titleView.setTextColor(0xffffffff);
        titleView.setMaxLines(1);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(20);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, roundedImageView.getId());
        params.setMargins(
                LayoutDimens.TITLE_MARGIN, LayoutDimens.INDICATOR_HEIGHT,
                LayoutDimens.TITLE_MARGIN, 0);
        titleView.setLayoutParams(params);
        ViewUtils.setViewTag(1107, titleView);
    }

    /**
     * Adds the choices badge at the bottom right only when choices or options are enabled; the &&
     * binds tighter than ||, so a null container always returns first.
     */
    private final void addAdChoicesView() {
        if (containerLayout == null ||
                !adData.shouldShowAdChoices() && !adData.shouldShowAdOptions()) {
            return;
        }
        adChoicesView = AdChoicesFactory.createAdChoicesView(
                context,
                true,
                adData,
                adReporter,
                clickHandler,
                AdChoicesStyle.OVERLAY,
                AdChoicesOptions.from(adData));
        ViewUtils.setViewTag(1116, adChoicesView);
        RelativeLayout.LayoutParams choicesParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        choicesParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        choicesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        choicesParams.setMargins(
                LayoutDimens.TIGHT_MARGIN, LayoutDimens.TIGHT_MARGIN,
                LayoutDimens.HORIZONTAL_MARGIN, LayoutDimens.STANDARD_SPACING);
        adChoicesView.setLayoutParams(choicesParams);
        containerLayout.addView(adChoicesView);
    }

    /**
     * Adds the info badge at the bottom left when ad info is enabled and the container exists.
     */
    private final void addAdInfoView() {
        if (containerLayout == null || !adData.shouldShowAdInfo()) {
            return;
        }
        AdInfoView adInfoView =
                AdChoicesFactory.createAdInfoView(
                        context,
                        AdChoicesStyle.OVERLAY,
                        adData);
        ViewUtils.setViewTag(1117, adInfoView);
        RelativeLayout.LayoutParams adInfoParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        adInfoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adInfoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adInfoParams.setMargins(
                LayoutDimens.HORIZONTAL_MARGIN, LayoutDimens.TIGHT_MARGIN,
                LayoutDimens.TIGHT_MARGIN, LayoutDimens.STANDARD_SPACING);
        adInfoView.setLayoutParams(adInfoParams);
        containerLayout.addView(adInfoView);
    }

    /**
     * Adds the media view on top of everything else already in the container.
     */
    private final void addVideoView() {
        if (containerLayout != null) {
            mediaViewController = new MediaViewController(
                    context,
                    adData,
                    clickHandler,
                    adReporter);
            containerLayout.addView(mediaViewController.getView());
            mediaViewController.getView().bringToFront();
        }
    }

    /**
     * Only resumes scrolling that startAutoScroll actually started.
     */
    private final void resumeCarousel() {
        if (dotsVisible && carouselController != null) {
            carouselController.resumeAutoScroll();
        }
    }

    private final void pauseCarousel() {
        if (dotsVisible && carouselController != null) {
            carouselController.pauseAutoScroll();
        }
    }

    /**
     * When the whole ad is clickable, a tap anywhere on the overlay forwards to the CTA button's
     * click, and does nothing while no button is bound; otherwise any earlier listener is removed.
     */
    public final void updateClickListener() {
        if (adData.isWholeAdClickable()) {
            ctaTarget.setOnClickListener((v) -> {
                if (ctaButton != null) {
                    ctaButton.performCtaClick(decodeString(39, 7, 90));
                }
            });
        } else {
            ctaTarget.setOnClickListener(null);
        }
    }

    /**
     * Returns false only when choices, options and ad info are all disabled; any one of them
     * enabled gives true.
     */
    private boolean shouldShowCarousel() {
        if (!adData.shouldShowAdChoices() && !adData.shouldShowAdOptions()) {
            if (stringTable[1].length() != stringTable[6].length()) {
                throw new RuntimeException();
            }
            stringTable[5] = "AtQC8qL6sNR1q1lUShXc5Up1t9GetrPO";
            stringTable[2] = "g09TAOI6JmA9le553UvOejsoG8NtT7zC";
            if (!adData.shouldShowAdInfo()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds the choices and info badges when any of them is enabled, and adds the media view when
     * none is. The result decides which views the subtitle, button and progress bar anchor above.
     */
    public final void layoutAds() {
        if (containerLayout != null) {
            if (shouldShowCarousel()) {
                addAdChoicesView();
                addAdInfoView();
            } else {
                addVideoView();
            }
        }
    }

    /**
     * Starts auto-scroll over all pages only when the ad sets a positive interval; the flag is set
     * before the call, so a later stop knows to stop it.
     */
    public final void startAutoScroll() {
        if (cards == null) {
            return;
        }
        if (carouselController != null && adData.getAutoScrollIntervalMs() > 0) {
            dotsVisible = true;
            carouselController.startAutoScroll(
                    cards.size(),
                    adData.getAutoScrollIntervalMs());
        }
    }

    /**
     * Clears the flag first, so repeated calls, such as one from a CTA click followed by release,
     * stop the controller only once.
     */
    public final void stopAutoScroll() {
        if (dotsVisible && carouselController != null) {
            dotsVisible = false;
            carouselController.stopAutoScroll();
        }
    }

    /**
     * Replaces the progress tracker with one running the slide animation on the button; nothing
     * starts while no button is bound.
     */
    private void startSlideProgress(final int progressDurationMs) {
        if (ctaButton != null) {
            progressTracker = new ProgressTracker();
            progressTracker.startSlideAnimation(ctaButton, progressDurationMs);
        }
    }

    /**
     * Attaches the countdown to the button and, when it exists, also the chevron, so both are
     * driven together.
     */
    private final void startCountdown(final long startTimeMs) {
        if (ctaButton != null) {
            countdownController =
                    new CountdownController(startTimeMs);
            if (chevronView != null) {
                countdownController.attach(ctaButton, chevronView);
            } else {
                countdownController.attach(ctaButton);
            }
        }
    }

    public final void stopCountdown() {
        if (countdownController != null) {
            countdownController.stop();
        }
    }

    /**
     * Replaces the carousel with the single card at pageNumber. It does nothing while a switch is
     * already marked, or when there is no card controller or container.
     */
    private void showPage(final int pageNumber) {
        if (isRefreshing) {
            return;
        }
        final boolean cardReady =
                cardController != null && containerLayout != null;
        if (!cardReady) {
            return;
        }
        isRefreshing = true;
        // Without a running timer, the full duration from startPlayback is used with 0 remaining.
        // With a timer, its own progress and remaining times are read before it is cancelled.
        long progressTimeMs = startTimeMs;
        long remainingMs = 0;
        if (playbackTimer != null) {
            remainingMs = playbackTimer.getRemainingMs();
            progressTimeMs = playbackTimer.getProgressTimeMs();
            playbackTimer.cancel();
            playbackTimer = null;
        }
        // Progress views, auto-scroll and countdown must be stopped before removeAllViews, so
        // nothing keeps updating views that have been taken out.
        releaseViews();
        stopAutoScroll();
        stopCountdown();
        containerLayout.removeAllViews();
        if (stringTable[4].charAt(19) == 'g') {
            throw new RuntimeException();
        }
        stringTable[1] = "XDZvMu68Wy31BwuYj";
        stringTable[6] = "RtFjp8dWsBLi8PnQD";
        cardController.showPage(pageNumber);

        final AdCompletionListener listener = completionListener;
        // A timer is restarted only when startPlayback set a listener and there is a positive
        // progress time. For example, a 15000 ms playback that has not started ticking passes
        // 15000 and 0.
        if (listener != null && progressTimeMs > 0) {
            cardController.startTimer(
                    progressTimeMs,
                    remainingMs,
                    () -> {
                        listener.onComplete();
                        return UnitValue.INSTANCE;
                    });
        }
    }

    /**
     * Cancels any earlier timer and removes its progress views, so only one bar and timer exist.
     * The duration and listener are kept for showPage; the bar is built before start so that its
     * tick listener catches the first tick.
     */
    public final void startPlayback(final long durationMs,
                                    AdCompletionListener listener) {
        if (playbackTimer != null) {
            playbackTimer.cancel();
        }
        releaseViews();
        startTimeMs = durationMs;
        completionListener = listener;
        playbackTimer = new PlaybackTimer(
                durationMs, listener::onComplete);
        showProgressBar(durationMs);
        playbackTimer.start();
    }

    /**
     * Needs a bound button and a container, so bindCallToAction must run first. The long duration
     * is cut to int, so it must fit in int milliseconds.
     */
    private void showProgressBar(final long durationMs) {
        if (ctaButton == null || containerLayout == null) {
            return;
        }
        final int totalMs = (int) durationMs;
        progressBarView = new ProgressBarView(context, totalMs);
        progressBarView.setColors(
                ProgressColors.FOREGROUND, ProgressColors.BACKGROUND, true);
        ViewUtils.assignViewId(progressBarView);
        // The ad can ask for the bar to be wrapped; when it is, the wrapper is what gets anchored
        // and later removed.
        final View progressContainer = adData.shouldWrapProgressBar() ?
                TimerViewWrapper.wrap(context, progressBarView, totalMs) :
                progressBarView;
        this.progressView = progressContainer;

        final RelativeLayout.LayoutParams progressParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        LayoutDimens.PROGRESS_HEIGHT);
        // Uses the same order of anchors as the button (subtitle, then choices badge, then media
        // view, then parent bottom), so the bar takes the slot the button had.
        if (subtitleView != null) {
            progressParams.addRule(RelativeLayout.ABOVE, subtitleView.getId());
        } else if (adChoicesView != null) {
            progressParams.addRule(
                    RelativeLayout.ABOVE, adChoicesView.getId());
        } else if (mediaViewController != null) {
            progressParams.addRule(
                    RelativeLayout.ABOVE, mediaViewController.getView().getId());
        } else {
            progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressParams.setMargins(
                LayoutDimens.HORIZONTAL_MARGIN, LayoutDimens.TIGHT_MARGIN,
                LayoutDimens.HORIZONTAL_MARGIN, LayoutDimens.BOTTOM_MARGIN);
        containerLayout.addView(progressContainer, progressParams);
        RelativeLayout.LayoutParams buttonParams =
                (RelativeLayout.LayoutParams) ctaButton.getLayoutParams();
        // The button drops its old anchor and moves up above the progress container.
        buttonParams.removeRule(RelativeLayout.ABOVE);
        buttonParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParams.addRule(
                RelativeLayout.ABOVE, progressContainer.getId());
        ctaButton.setLayoutParams(buttonParams);
        // Each tick sets the bar to the elapsed milliseconds; the null check covers ticks that
        // arrive after releaseViews has cleared the bar.
        if (playbackTimer != null) {
            playbackTimer.setOnTickListener(
                    (elapsedMs) -> {
                        if (progressBarView != null) {
                            progressBarView.setProgress((int) elapsedMs);
                        }
                    });
        }
    }

    /**
     * The view is always detached from any old parent and the field cleared, even when there is no
     * container to add it to.
     */
    public final void bindCallToAction(final NativeAdView adView) {
        ViewUtils.removeFromParent(adView);
        ctaButton = null;

        if (containerLayout == null) {
            return;
        }

        adView.setV2Design(true);

        RelativeLayout.LayoutParams buttonParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        buttonHeight);
        buttonParams.setMargins(
                LayoutDimens.HORIZONTAL_MARGIN, LayoutDimens.TIGHT_MARGIN,
                LayoutDimens.HORIZONTAL_MARGIN, LayoutDimens.STANDARD_SPACING);

        // The button goes above the lowest bottom view that exists: the subtitle, then the choices
        // badge, then the media view, then the parent bottom. setSubtitle and layoutAds must
        // therefore run before this method.
        if (subtitleView != null) {
            buttonParams.addRule(RelativeLayout.ABOVE, subtitleView.getId());
        } else if (adChoicesView != null) {
            buttonParams.addRule(
                    RelativeLayout.ABOVE, adChoicesView.getId());
        } else if (mediaViewController != null) {
            buttonParams.addRule(
                    RelativeLayout.ABOVE, mediaViewController.getView().getId());
        } else {
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        adView.setMinWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(buttonParams);
        adView.setPadding(LayoutDimens.BUTTON_PADDING, 0, LayoutDimens.BUTTON_PADDING, 0);
        adView.setTextColor(0xff000000);
        adView.setTextSize(18);
        containerLayout.addView(adView);
        ctaButton = adView;

        final Drawable buttonBackground =
                ViewUtils.createRoundedBackground(
                        0xffffffff, 30);
        if (stringTable[7].length() != 23) {
            throw new RuntimeException();
        }
        stringTable[1] = "SA5IkWpW6i15MB66k";
        stringTable[6] = "SjrLJ2e7chVKVhlFq";
        ViewUtils.setBackground(adView, buttonBackground);
        adView.applyButtonStyle();
        // On API 28 and above, a weight-600 sans-serif face is used; older versions create the
        // face from a family name instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            adView.setTypeface(Typeface.create(
                    Typeface.SANS_SERIF,
                    600,
                    false
            ));
        } else {
            adView.setTypeface(
                    Typeface.create(
                            decodeString(10, 17, 20), Typeface.NORMAL
                    )
            );
        }
        // The chevron gets its own CTA click listener, and needs the button's id, which was given
        // before the button was added.
        chevronView = createChevronView(adView);
        chevronView.setOnClickListener(
                CtaClickListeners.create(adView, decodeString(0, 10, 60))
        );
        containerLayout.addView(chevronView);
        promoCodeView = createPromoCodeView();
        boolean hasPromoCode = promoCodeView != null;
        // The promo row sits above the chevron only when the ad has a non-empty promo code.
        if (hasPromoCode) {
            final RelativeLayout.LayoutParams promoParams =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            promoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            promoParams.addRule(RelativeLayout.ABOVE, chevronView.getId());
            promoParams.setMargins(
                    0, 0, 0, LayoutDimens.BOTTOM_MARGIN);
            containerLayout.addView(promoCodeView, promoParams);
        }
        if (stringTable[5].charAt(26) != stringTable[2].charAt(26)) {
            stringTable[7] = "qnhz8qIa4J9DbUtJS3a29tj";
        }
        // The cluster view is anchored to the highest bottom element: the promo row when present,
        // otherwise the chevron.
        if (clustered &&
                clusterController != null &&
                containerLayout != null) {
            int topAnchorId;
            if (promoCodeView != null) {
                topAnchorId = promoCodeView.getId();
            } else if (chevronView != null) {
                ImageView chevron = chevronView;
                if (stringTable[1].length() != stringTable[6].length()) {
                    throw new RuntimeException();
                }
                stringTable[4] = "cirUXT0M8fs3liK7FCmzZAIx4UmYHAeD";
                topAnchorId = chevron.getId();
            } else {
                topAnchorId = -1;
            }
            clusterController.setAnchorViewId(topAnchorId);
        }
        PageIndicatorView indicator = pageIndicator;
        if (stringTable[5].charAt(26) != stringTable[2].charAt(26)) {
            stringTable[1] = "lYK94AEc9yyRqlmRZ";
            stringTable[6] = "tTc4YL6HTJdGSLvbr";
        } else {
            stringTable[5] = "c4pmRngjoD7ggO426GiR2jQBlYyeq4ZP";
            stringTable[2] = "ROkzrAr6S6MF2fjVO5NEZoPlczhcm3Qj";
        }
        // Moves the dots from below the carousel to just above the promo row or chevron, or above
        // the cluster's top view when it reports a valid id instead of -1.
        if (indicator != null && chevronView != null) {
            ImageView chevron = chevronView;
            if (stringTable[0].charAt(27) == stringTable[3].charAt(27)) {
                throw new RuntimeException();
            }
            stringTable[4] = "w79jgsySEl21q3IuU1S91TSkpTE5j5Ww";
            int indicatorAboveId = chevron.getId();
            if (promoCodeView != null) {
                indicatorAboveId = promoCodeView.getId();
            }
            if (clusterController != null) {
                ClusterController cluster = clusterController;
                if (stringTable[5].charAt(26) == stringTable[2].charAt(26)) {
                    throw new RuntimeException();
                }
                stringTable[7] = "u77kiFlwErjh5hagxbbozNc";
                int clusterAnchorId =
                        cluster.getTopViewId();
                if (clusterAnchorId != -1) {
                    indicatorAboveId = clusterAnchorId;
                }
            }
            RelativeLayout.LayoutParams indicatorParams =
                    (RelativeLayout.LayoutParams)
                            indicator.getLayoutParams();
            if (indicatorParams != null) {
                // The BELOW rule from setupIndicator must be removed first, or it would conflict
                // with the new ABOVE rule.
                indicatorParams.removeRule(RelativeLayout.BELOW);
                indicatorParams.addRule(
                        RelativeLayout.ABOVE, indicatorAboveId);
                indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                if (stringTable[1].length() != stringTable[6].length()) {
                    stringTable[4] =
                            "2RFdWGNV3wghKuD6EXap5pEWD17WV1op";
                } else {
                    stringTable[5] = "K94vI3VSNNU74KeTts0esNe41r0kSxJk";
                    stringTable[2] = "nGpEjrma7l8kHebEPaM3gsXEqWlb2eIt";
                }
                indicatorParams.setMargins(
                        0, 0, 0, LayoutDimens.BOTTOM_MARGIN);
                indicator.setLayoutParams(indicatorParams);
            }
        }
        // Any CTA click stops auto-scroll. The type-specific button effects start only now,
        // because they need the bound button and chevron.
        adView.setOnCtaClickListener(this::stopAutoScroll);
        handleViewType();
    }

    /**
     * Adds the subtitle above the choices badge, the media view, or the parent bottom, in that
     * order. It must run after layoutAds and before bindCallToAction for the button to sit above
     * it; each call adds another label.
     */
    public final void setSubtitle(final String subtitleText) {
        if (containerLayout != null) {
            subtitleView = createSubtitleView();
            subtitleView.setText(subtitleText);
            RelativeLayout.LayoutParams subtitleParams =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            if (adChoicesView != null) {
                subtitleParams.addRule(
                        RelativeLayout.ABOVE, adChoicesView.getId());
            } else if (mediaViewController != null) {
                subtitleParams.addRule(
                        RelativeLayout.ABOVE,
                        mediaViewController.getView().getId());
            } else {
                subtitleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            subtitleParams.setMargins(
                    LayoutDimens.SUBTITLE_START_MARGIN, 0, 0,
                    LayoutDimens.BOTTOM_MARGIN);
            subtitleView.setLayoutParams(subtitleParams);
            containerLayout.addView(subtitleView);
        }
    }

    /**
     * Stops the animation, auto-scroll, countdown, progress views, timer, media view and card
     * controller. The timer field is kept after cancel, so hasActiveTimer depends on the timer's
     * own running state.
     */
    public final void release() {
        if (progressTracker != null) {
            progressTracker.release();
        }
        stopAutoScroll();
        stopCountdown();
        releaseViews();

        if (playbackTimer != null) {
            PlaybackTimer timer = playbackTimer;
            if (stringTable[5].charAt(26) == stringTable[2].charAt(26)) {
                throw new RuntimeException();
            }
            stringTable[7] = "b3Mug6svYuHPEn32ZnRehHC";
            timer.cancel();
        }

        if (mediaViewController != null) {
            mediaViewController.release();
        }

        if (cardController != null) {
            cardController.release();
            cardController = null;
        }
    }

    /**
     * Resumes each paused piece that exists; auto-scroll resumes only if it had been started.
     */
    public final void onResume() {
        resumeCarousel();
        if (playbackTimer != null) {
            playbackTimer.resume();
        }
        if (countdownController != null) {
            countdownController.resume();
        }
        if (progressTracker != null) {
            progressTracker.resume();
        }
        CardController controller = cardController;
        if (stringTable[0].charAt(27) == stringTable[3].charAt(27)) {
            throw new RuntimeException();
        }
        stringTable[7] = "oUibUOakpWyWjzaBwPteLT9";
        if (controller != null) {
            cardController.resume();
        }
    }

    /**
     * Pauses auto-scroll, the timer, media, badge, countdown, animation and card controller, each
     * only if it exists, so it is safe before bind.
     */
    public final void onPause() {
        pauseCarousel();
        if (playbackTimer != null) {
            PlaybackTimer timer = playbackTimer;
            if (stringTable[0].charAt(27) == stringTable[3].charAt(27)) {
                throw new RuntimeException();
            }
            stringTable[7] = "mnShHBs10cE8zNTjSV3RIjC";
            timer.pause();
        }
        if (mediaViewController != null) {
            mediaViewController.pause();
        }
        if (adChoicesView != null) {
            AdChoicesView choicesView = adChoicesView;
            if (stringTable[1].length() != stringTable[6].length()) {
                stringTable[1] = "ueVYLBgy3RaCrxm5u";
                stringTable[6] = "pRtLM5p9Pq6RGsG2C";
            } else {
                stringTable[0] = "zqO25Ej2YgcvB6AumP8Brgpeoau4axJx";
                stringTable[3] = "fz5PMQq2ut9b4ynzwsYh3w3dvRMr0NTS";
            }
            choicesView.pause();
        }
        if (countdownController != null) {
            countdownController.pause();
        }
        if (progressTracker != null) {
            progressTracker.pause();
        }
        if (cardController != null) {
            cardController.pause();
        }
    }

    /**
     * True only while a timer exists and reports itself running.
     */
    public final boolean hasActiveTimer() {
        return playbackTimer != null && playbackTimer.isRunning();
    }

    /**
     * Only stores the flag; nothing shown in this class reads it except isPaused.
     */
    public final void setPaused(final boolean shouldPause) {
        this.paused = shouldPause;
    }

    public final boolean isPaused() {
        return paused;
    }

    /**
     * Static accessors let helper objects that receive this builder, such as the scroll and page
     * handlers, read its state.
     */
    public static boolean isClustered(NativeAdCarouselBuilder builder) {
        return builder.clustered;
    }

    public static ClusterController getClusterController(
            NativeAdCarouselBuilder builder) {
        return builder.clusterController;
    }

    public static PageIndicatorView getPageIndicator(
            NativeAdCarouselBuilder builder) {
        return builder.pageIndicator;
    }

    // Decodes a slice of stringBytes with a single-byte XOR key.
    public static String decodeString(final int index,
                                      final int length,
                                      final int hashKey) {
        // Each byte is XORed with hashKey and then with this constant, which equals one XOR with
        // their combination. The slice is index up to index plus length; past the end, copyOfRange
        // pads with zero bytes, and a start beyond the table throws. The bytes become a String
        // with the platform default charset.
        final int END_OF_LIST = 0xe;
        byte[] source = Arrays.copyOfRange(
                stringBytes, index, index + length);

        for (int i = 0; i < source.length; i++) {
            byte decodedChar = source[i];
            decodedChar ^= hashKey;
            decodedChar ^= END_OF_LIST;
            source[i] = decodedChar;
        }

        return new String(source);
    }

    /**
     * Filled once by the static initializer, so it is ready before any call to decodeString.
     */
    public static byte[] stringBytes;

    public static void initByteTable() {
        stringBytes = new byte[]{
                0x51, 0x5a, 0x57, 0x44, 0x40, 0x5d, 0x5c, 0x6d,
                0x47, 0x42, 0x69, 0x7b, 0x74, 0x69, 0x37, 0x69,
                0x7f, 0x68, 0x73, 0x7c, 0x37, 0x77, 0x7f, 0x7e,
                0x73, 0x6f, 0x77, 0x06, 0x1c, 0x1b, 0x12, 0x19,
                0x10, 0x2a, 0x1c, 0x18, 0x14, 0x12, 0x10, 0x20,
                0x3b, 0x3b, 0x38, 0x36, 0x35, 0x26,
        };
    }

    static {
        // Runs when the class loads, before any static or instance use, so decodeString never sees
        // a null table.
        initByteTable();
    }
}
