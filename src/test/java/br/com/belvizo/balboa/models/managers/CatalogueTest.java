/*
 * Checks the product and promo singletons against the shipped catalogue: collections and their
 * languages, totals with and without free products, which products are playable or downloaded, the
 * promo chosen by locale and by collection, purchase state, and a product sent through a Parcel.
 * setUp calls Host.forgetPurchases() before each test, and tearDown resets the default locale to
 * US after the promo test changes it.
 */
package br.com.belvizo.balboa.models.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import br.com.belvizo.balboa.models.entities.ZUCollection;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.zis.Host;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private final ZUProductManager products = ZUProductManager.getInstance();
    private final ZUPromoManager promos = ZUPromoManager.getInstance();

    @Before
    public void setUp() throws Exception {
        Host.forgetPurchases();
    }

    @After
    public void tearDown() {
        Locale.setDefault(Locale.US);
    }

    @Test
    public void queriesAndTotalsOnTheShippedCatalogue() throws Exception {
        // The first collection is zis_collection_1. The first Portuguese one is zis_collection_2,
        // with three products.
        assertEquals("zis_collection_1", products.getCollections().get(0).getCollectionID());
        ZUCollection portuguese = products.collectionsWithLanguage("pt").get(0);
        assertEquals("zis_collection_2", portuguese.getCollectionID());
        assertEquals(3, products.productsWithCollection(portuguese).size());

        // Counting free products gives 7 against 5 without, and two of the Portuguese collection's
        // three products are not free.
        assertEquals(7, products.totalProductsWithFreeProducts(true));
        assertEquals(5, products.totalProductsWithFreeProducts(false));
        assertEquals(2, portuguese.getTotalProducts(false));
        assertEquals(5, promos.getLegacyObjects().get("legacy").getTotalProducts());

        // Only the embedded videos play until something is downloaded; they are never deleted.
        assertEquals(2, products.playableProducts().size());
        assertTrue(products.downloadedProducts().isEmpty());
        // Creating a file at the third Portuguese product's video path makes it the only
        // downloaded product, and the playable counts for that collection and for "pt" then read
        // 2.
        ZUProduct numbers = products.productsWithCollection(portuguese).get(2);
        new File(numbers.getVideoPath()).createNewFile();
        assertEquals(Arrays.asList(numbers), products.downloadedProducts());
        assertEquals(2, products.playableProductsWithCollection(portuguese).size());
        assertEquals(2, products.playableProductsWithLanguage("pt").size());
    }

    @Test
    public void promosByLanguageCollectionAndLegacyIds() {
        // English and Portuguese locales get their own promos, and French falls back to the
        // English one.
        assertEquals("zis_promo_en", promos.getPromoForCurrentLanguage().getPromoID());
        Locale.setDefault(new Locale("pt", "BR"));
        assertEquals("zis_promo_pt", promos.getPromoForCurrentLanguage().getPromoID());
        Locale.setDefault(Locale.FRANCE);
        assertEquals("zis_promo_en", promos.getPromoForCurrentLanguage().getPromoID());

        assertEquals("zis_promo_pt", promos.getPromoWithCollectionID("zis_collection_2").getPromoID());
        // An unknown collection ID yields null rather than a default promo.
        assertNull(promos.getPromoWithCollectionID("zis_collection_9"));
        ZUProduct hello = products.getObjects().get(0);
        assertTrue(promos.legacyItemsContainsProduct(hello, "zis_promo_legacy"));
        assertFalse(promos.legacyItemsContainsProduct(hello, "zis_promo_en"));
    }

    @Test
    public void purchaseStateAndAParcelledProduct() {
        // At the start the catalogue's first product counts as purchased, while the second product
        // of zis_collection_1 does not, and the promo is shown.
        ZUProduct colours = products.productsWithCollection("zis_collection_1").get(1);
        assertTrue(products.shouldShowPromo());
        assertFalse(colours.purchased());
        assertTrue(products.getObjects().get(0).purchased());

        // Activating zis_collection_1 purchases its products only, not zis_collection_2's, and
        // turns the promo off.
        products.activateProductWithID("zis_collection_1", false);
        assertTrue(colours.purchased());
        assertFalse(products.productsWithCollection("zis_collection_2").get(1).purchased());
        assertFalse(products.shouldShowPromo());

        // Writing and rewinding the parcel, then reading it back, gives a product whose collection
        // is the very same object as the original's, and which still resolves the English promo.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(colours, 0);
        parcel.setDataPosition(0);
        ZUProduct read = parcel.readParcelable(ZUProduct.class.getClassLoader());
        assertSame(colours.getCollection(), read.getCollection());
        assertEquals("zis_promo_en", read.getPromo().getPromoID());
    }
}
