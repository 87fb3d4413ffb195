/*
 * Defines a fixed two-level catalogue of deal categories, each with a numeric id, an Android
 * string resource for its title, a hyphenated slug and, for subcategories, the id of a parent.
 * Lookups go by id: fromId and getParent both scan every constant for a matching id, so the
 * numbers in the constant list are what link a subcategory to its top-level entry. Top-level
 * constants use the three-argument constructor and store parentId 0, which getParent treats as
 * having no parent. getTopLevel returns a hand-written list rather than one derived from parentId.
 */
package app.category;

import com.fenravan.rfd.R;

import java.util.Arrays;
import java.util.List;

/**
 * Constants are grouped by parent: the first thirteen have no parentId, and each later block
 * passes the id of one of them as its fourth argument.
 */
public enum DealCategory {

    /**
     * Ids do not follow declaration order; GROCERIES is 53 and KIDS_BABIES is 196, so code must
     * compare ids rather than rely on ordinal().
     */
    APPAREL(12, R.string.deal_category_apparel, "apparel"),
    AUTOMOTIVE(11, R.string.deal_category_automotive, "automotive"),
    BEAUTY_WELLNESS(10, R.string.deal_category_beauty_wellness, "beauty-wellness"),
    COMPUTERS_ELECTRONICS(9, R.string.deal_category_computers_electronics, "computers-electronics"),
    ENTERTAINMENT(8, R.string.deal_category_entertainment, "entertainment"),
    FINANCIAL_SERVICES(7, R.string.deal_category_financial_services, "financial-services"),
    GROCERIES(53, R.string.deal_category_groceries, "groceries"),
    HOME_GARDEN(5, R.string.deal_category_home_garden, "home-garden"),
    KIDS_BABIES(196, R.string.deal_category_kids_babies, "kids-babies"),
    RESTAURANTS(6, R.string.deal_category_restaurants, "restaurants"),
    SMALL_BUSINESS(4, R.string.deal_category_small_business, "small-business"),
    SPORTS_FITNESS(3, R.string.deal_category_sports_fitness, "sports-fitness"),
    TRAVEL(2, R.string.deal_category_travel, "travel"),

    /**
     * The trailing 12 is APPAREL's id, which getParent uses to return APPAREL for each of these
     * five constants.
     */
    SUB_CHILDREN_APPAREL(2324, R.string.deal_category_children_apparel, "childrens-apparel", 12),
    SUB_MENS_APPAREL(194, R.string.deal_category_mens_apparel, "mens-apparel", 12),
    SUB_MENS_SHOES(6545, R.string.deal_category_mens_shoes, "mens-shoes", 12),
    SUB_WOMENS_APPAREL(195, R.string.deal_category_womens_apparel, "womens-apparel", 12),
    SUB_WOMENS_SHOES(6546, R.string.deal_category_womens_shoes, "womens-shoes", 12),

    SUB_AUTO_PARTS_ACCESSORIES(5113, R.string.deal_category_auto_accessories, "auto-parts-accessories", 11),
    SUB_AUTO_SERVICES(5114, R.string.deal_category_auto_services, "auto-services", 11),
    SUB_AUTO_MOTOR_VEHICLES(5112, R.string.deal_category_motor_vehicles, "motor-vehicles", 11),
    SUB_AUTO_OTHER(5115, R.string.deal_category_auto_other, "other-automotive", 11),

    SUB_BEAUTY_SUPPLIES_SPECIAL_CARE(5117, R.string.deal_category_beauty_special_care, "beauty-supplies-personal-care", 10),
    SUB_BEAUTY_OTHER(5118, R.string.deal_category_beauty_other, "other-beauty-wellness", 10),
    SUB_BEAUTY_SALONS_SPAS(5116, R.string.deal_category_beauty_salons_spas, "salons-spas", 10),

    SUB_COMPUTERS_CAMERAS(5123, R.string.deal_category_computers_cameras, "cameras", 9),
    SUB_COMPUTERS_CELL_PHONES(5121, R.string.deal_category_computers_cell_phones, "cell-phones", 9),
    SUB_COMPUTERS_TABLETS(5120, R.string.deal_category_computers_tablets, "computers-tablets-ereaders", 9),
    SUB_COMPUTERS_HOME_THEATRE(5124, R.string.deal_category_computers_home_theatre, "home-theatre-audio", 9),
    SUB_COMPUTERS_OTHER(5126, R.string.deal_category_computers_other, "other-electronics", 9),
    SUB_COMPUTERS_PERIPHERALS(5119, R.string.deal_category_computers_peripherals, "computer-peripherals-accessories", 9),
    SUB_COMPUTERS_TELECOM(5125, R.string.deal_category_computers_telecom, "telecom", 9),
    SUB_COMPUTERS_TELEVISIONS(5122, R.string.deal_category_computers_televisions, "televisions", 9),
    SUB_COMPUTERS_VIDEO_GAMES(5127, R.string.deal_category_computers_video_games, "video-games", 9),

    SUB_ENTERTAINMENT_BOOKS_MUSIC_MAGAZINE(5128, R.string.deal_category_entertainment_books_music, "books-music-movies-magazines", 8),
    SUB_ENTERTAINMENT_EVENTS_ATTRACTIONS(5129, R.string.deal_category_entertainment_events_attractions, "events-attractions", 8),
    SUB_ENTERTAINMENT_OTHER(5130, R.string.deal_category_entertainment_other, "other-entertainment", 8),

    SUB_FINANCIAL_BANKING_INVESTING(5132, R.string.deal_category_banking_investing, "banking-investing", 7),
    SUB_FINANCIAL_CREDIT_CARDS(5131, R.string.deal_category_banking_credit_cards, "credit-cards", 7),
    SUB_FINANCIAL_INSURANCE(5133, R.string.deal_category_banking_insurance, "insurance", 7),
    SUB_FINANCIAL_MORTGAGES_LOANS(5134, R.string.deal_category_banking_mortgages_loans, "mortgages-loans", 7),
    SUB_FINANCIAL_OTHER(5135, R.string.deal_category_banking_other, "other-finance", 7),

    SUB_HOME_APPLIANCES(5139, R.string.deal_category_home_applicances, "appliances", 5),
    SUB_HOME_FURNITURE(5138, R.string.deal_category_home_furniture, "furniture", 5),
    SUB_HOME_DECOR(5137, R.string.deal_category_home_decor, "home-decor", 5),
    SUB_HOME_IMPROVEMENT_TOOLS(5140, R.string.deal_category_home_improvement_tools, "home-improvement-tools", 5),
    SUB_HOME_SERVICES_REPAIRS(5141, R.string.deal_category_home_services_repairs, "home-services-repairs", 5),
    SUB_HOME_OTHER(5142, R.string.deal_category_home_other, "other-home-garden", 5),
    SUB_HOME_OUTDOORS_PATIO(5136, R.string.deal_category_home_outdoor_patio, "outdoors-patio", 5),
    SUB_HOME_PETS(5143, R.string.deal_category_home_pets, "pets", 5),

    SUB_KIDS_BABY_APPAREL(5145, R.string.deal_category_kids_baby_apparel, "baby-apparel", 196),
    SUB_KIDS_BABY_NEEDS(5146, R.string.deal_category_kids_baby_needs, "baby-needs", 196),
    SUB_KIDS_BABY_OTHER(5148, R.string.deal_category_kids_baby_other, "other-kids-babies", 196),
    SUB_KIDS_BABY_SCHOOL_SUPPLIES(5147, R.string.deal_category_kids_baby_school_supplies, "school-supplies", 196),
    SUB_KIDS_BABY_TOYS(5144, R.string.deal_category_kids_baby_toys, "toys-games", 196),

    SUB_RESTAURANTS_COFFEE_DESSERTS(5151, R.string.deal_category_restaurants_coffee_desserts, "coffee-desserts", 6),
    SUB_RESTAURANTS_FAST_FOOD(5150, R.string.deal_category_restaurants_fast_food, "fast-food", 6),
    SUB_RESTAURANTS_OTHER(5152, R.string.deal_category_restaurants_other, "other-restaurants", 6),
    SUB_RESTAURANTS_BARS(5149, R.string.deal_category_restaurants_bars, "restaurants-bars", 6),

    SUB_SMALL_BUSINESS_OFFICE_SUPPLIES(5153, R.string.deal_category_business_office_supplies, "office-supplies", 4),
    SUB_SMALL_BUSINESS_SERVICES(5154, R.string.deal_category_business_services, "small-business-services", 4),

    SUB_SPORTS_FITNESS_CLOTHING_ACCESSORIES(5155, R.string.deal_category_fitness_clothing_accessories, "clothing-accessories", 3),
    SUB_SPORTS_FITNESS_EQUIPMENT(5156, R.string.deal_category_fitness_equipment, "equipment", 3),
    SUB_SPORTS_FITNESS_GYMS(5157, R.string.deal_category_fitness_gyms, "gyms-related-services", 3),
    SUB_SPORTS_FITNESS_MENS_CLOTHING(6764, R.string.deal_category_fitness_mens_clothing, "mens-clothing-accessories", 3),
    SUB_SPORTS_FITNESS_WOMENS_CLOTHING(6765, R.string.deal_category_fitness_womens_clothing, "womens-clothing-accessories", 3),
    SUB_SPORTS_FITNESS_OTHER(5158, R.string.deal_category_fitness_other, "other-sports-fitness", 3),

    SUB_TRAVEL_CAR_RENTALS(5162, R.string.deal_category_travel_car_rental, "car-rentals", 2),
    SUB_TRAVEL_FLIGHTS(5159, R.string.deal_category_travel_flights, "flights", 2),
    SUB_TRAVEL_HOTELS(5161, R.string.deal_category_travel_hotels, "hotels", 2),
    SUB_TRAVEL_OTHER(5164, R.string.deal_category_travel_other, "other-travel", 2),
    SUB_TRAVEL_RAIL_BUS(5163, R.string.deal_category_travel_rail_bus, "rail-bus", 2),
    SUB_TRAVEL_VACATIONS_CRUISES(5160, R.string.deal_category_travel_vacation_cruises, "vacations-cruises", 2);

    /**
     * Distinct across all constants, which is why fromId can stop at the first match; a later
     * constant reusing an existing id would be unreachable through fromId.
     */
    public int id;
    /**
     * A resource id from the generated R.string class, resolved to text through Android resources
     * rather than shown as a number.
     */
    public int titleRes;
    /**
     * Lowercase, hyphen-separated text; it is stored here but not read anywhere in this enum.
     */
    public String slug;


    /**
     * Zero for top-level constants, otherwise a parent's id. Each nonzero value here matches a
     * top-level id, so getParent finds a parent for every subcategory.
     */
    public int parentId;

    /**
     * Builds a new fixed-size list on each call through Arrays.asList, so add and remove throw
     * UnsupportedOperationException. It has fourteen entries, the thirteen parentless constants
     * followed by SUB_COMPUTERS_VIDEO_GAMES, so filtering on parentId would not give the same
     * list.
     */
    public static List<DealCategory> getTopLevel() {

        return Arrays.asList(DealCategory.APPAREL,
                DealCategory.AUTOMOTIVE,
                DealCategory.BEAUTY_WELLNESS,
                DealCategory.COMPUTERS_ELECTRONICS,
                DealCategory.ENTERTAINMENT,
                DealCategory.FINANCIAL_SERVICES,
                DealCategory.GROCERIES,
                DealCategory.HOME_GARDEN,
                DealCategory.KIDS_BABIES,
                DealCategory.RESTAURANTS,
                DealCategory.SMALL_BUSINESS,
                DealCategory.SPORTS_FITNESS,
                DealCategory.TRAVEL,
                DealCategory.SUB_COMPUTERS_VIDEO_GAMES);
    }

    /**
     * Linear scan over values(), which copies the constant array on each call; returns null when
     * no constant has the id. For example fromId(5159) gives SUB_TRAVEL_FLIGHTS and fromId(1)
     * gives null.
     */
    public static DealCategory fromId(int dealCategory) {

        for (DealCategory theDealCategory : DealCategory.values()) {

            if (theDealCategory.id == dealCategory) {

                return theDealCategory;
            }
        }

        return null;
    }

    /**
     * Used by top-level constants; parentId 0 is what marks them as having no parent.
     */
    DealCategory(int id, int titleRes, String slug) {

        this.id = id;
        this.titleRes = titleRes;
        this.slug = slug;
        this.parentId = 0;
    }

    /**
     * Used by subcategories; if parentId matches no constant, getParent falls back to returning
     * the constant itself.
     */
    DealCategory(int id, int titleRes, String slug, int parentId) {

        this.id = id;
        this.titleRes = titleRes;
        this.slug = slug;
        this.parentId = parentId;
    }

    /**
     * Resolves parentId by the same id scan as fromId: SUB_TRAVEL_FLIGHTS has parentId 2, which
     * matches TRAVEL. Only one level is followed, and the result is never null.
     */
    public DealCategory getParent() {

        if (this.parentId > 0) {

            for (DealCategory category : DealCategory.values()) {

                if (category.id == this.parentId) {

                    return category;
                }
            }
        }

        // Reached for top-level constants and when no constant has the parent id, so
        // APPAREL.getParent() returns APPAREL; compare the result with this to tell whether a
        // parent was found.
        return this;
    }
}
