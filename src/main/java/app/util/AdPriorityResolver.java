package app.util;

import android.content.Context;

import com.evnevio.videos.data.model.AdItem;
import com.evnevio.videos.data.model.AdType;

import app.network.model.config.among.AdCapConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Orders ad networks for mediation and picks random numbers for the ad screens. A network's
 * priority is how far its count is below its cap (interstitials) or limit (rewarded): the one
 * furthest below comes first, and ties keep the order they were given in.
 */
public class AdPriorityResolver {
    private static final Random random = new Random();

    /**
     * A random int from min to max, both included.
     */
    public static int randomInRange(int min, int max) {
        // Needs min <= max. For example, (0, 4) gives 0 to 4, while (5, 4) makes nextInt throw
        // IllegalArgumentException.
        return min + random.nextInt(max - min + 1);
    }

    /**
     * Interstitial order: every network whose cap in the stored "among in" config is above 0,
     * furthest below its cap (by its stored show count) first. Empty when no caps are stored.
     */
    public static List<AdType> getPriorityList(Context context) {
        AdConfig storage = AdConfig.getInstance(context);
        AdCapConfig capConfig = storage.getAppAmongConfig();
        List<AdItem> items = new ArrayList<>();
        // When no caps are stored, no interstitial network is ranked.
        if (capConfig == null) {
            return new ArrayList<>();
        }

        addCapped(items, storage, AdType.TYPE_GG, capConfig.getGg());
        addCapped(items, storage, AdType.TYPE_FB, capConfig.getFb());
        addCapped(items, storage, AdType.TYPE_MOPUB, capConfig.getMopub());
        addCapped(items, storage, AdType.TYPE_OWNER, capConfig.getOwner());
        addCapped(items, storage, AdType.TYPE_UNITY, capConfig.getUnity());

        return sortByPriority(context, items);
    }

    private static void addCapped(List<AdItem> items, AdConfig storage, AdType type, int cap) {
        // A cap of 0 or below leaves the network out of the order entirely.
        if (cap > 0) {
            items.add(new AdItem(type, cap, storage.getInTypeCount(type)));
        }
    }

    /**
     * The types of the given items, the one with the largest limit minus impressions first.
     */
    public static List<AdType> sortByPriority(Context context, List<AdItem> items) {
        List<AdType> result = new ArrayList<>();
        if (items == null || items.isEmpty()) {
            return result;
        }

        // Sorted on a copy, so the caller's list keeps its order.
        List<AdItem> sorted = new ArrayList<>(items);
        // Collections.sort is stable, so items with equal room keep their input order. From
        // getPriorityList that order is gg, fb, mopub, owner, unity.
        Collections.sort(sorted, new Comparator<AdItem>() {
            @Override
            public int compare(AdItem a, AdItem b) {
                // Sorts by room left, most first. Cap 4 with 0 shown (4 left) ranks before cap 5
                // with 3 shown (2 left). A count past its cap gives a negative room and sorts
                // last.
                return Integer.compare(b.getLimit() - b.getImpressions(), a.getLimit() - a.getImpressions());
            }
        });

        for (AdItem item : sorted) {
            result.add(item.getType());
        }
        return result;
    }
}
