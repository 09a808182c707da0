/*
 * Translates SDK-side context values into the inference engine's TpoContext2 contract values, with
 * one fixed pairing per constant. Each nested enum is a closed group of related states that
 * implements TpoContext. Each constant overrides contractTpoContext in its own body, so reading
 * that property returns the TpoContext2 entry named there, with no lookup or computation. The
 * enclosing class holds no state and serves only as a namespace. The enums are nested rather than
 * inner, so callers reach them as Tpo.Group.CONSTANT without an instance. Nothing here converts in
 * the other direction, from a TpoContext2 back to a group constant.
 */
package com.samsung.android.rubin.sdk.common

import com.samsung.android.rubin.inferenceengine.contextanalytics.models.monitor.TpoContext2

/**
 * Groups of TPO contexts; each entry maps to its contract context.
 */
class Tpo {
    /**
     * Unknown holds a single constant, so Unknown.values() has size 1 and UNKNOWN.ordinal is 0. It
     * maps to a different TpoContext2 entry than CurrentPlace.UNKNOWN_PLACE, so the two are not
     * interchangeable.
     */
    enum class Unknown : TpoContext {
        /**
         * Because each constant has a body, it compiles as an anonymous subclass of its enum. Code
         * that needs the enum type from a constant should use declaringJavaClass
         * (getDeclaringClass in Java) rather than javaClass, which returns that anonymous
         * subclass.
         */
        UNKNOWN {
            // The property type is nullable, yet every constant in this class assigns a non-null
            // entry. Callers still need a null branch to satisfy the type checker.
            override val contractTpoContext: TpoContext2? = TpoContext2.UNKNOWN
        }
    }

    /**
     * values() returns constants in declaration order: BEFORE_BEDTIME is 0, PROBABLY_ASLEEP is 1
     * and BEFORE_WAKEUP_TIME is 2. Inserting a constant in the middle shifts every later ordinal.
     */
    enum class SleepTime : TpoContext {
        BEFORE_BEDTIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.BEFORE_BEDTIME
        },
        PROBABLY_ASLEEP {
            override val contractTpoContext: TpoContext2? = TpoContext2.PROBABLY_ASLEEP
        },
        BEFORE_WAKEUP_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.BEFORE_WAKEUP_TIME
        };
    }

    /**
     * CommutingTime and Commuting are separate enum types, so their constants never compare equal
     * even when they name the same destination. BEFORE_COMMUTING_TO_WORK_TIME maps to its own
     * TpoContext2 entry, distinct from the one for Commuting.COMMUTING_TO_WORK.
     */
    enum class CommutingTime : TpoContext {
        BEFORE_COMMUTING_TO_WORK_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.BEFORE_COMMUTING_TO_WORK_TIME
        },
        BEFORE_COMMUTING_TO_SCHOOL_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.BEFORE_COMMUTING_TO_SCHOOL_TIME
        },
        BEFORE_COMMUTING_TO_HOME_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.BEFORE_COMMUTING_TO_HOME_TIME
        };
    }

    /**
     * UpcomingEvent is the largest group with 23 constants, so values().size is 23 and
     * GETAJOB_TIME has ordinal 22. Some names echo other groups only in wording:
     * UpcomingEvent.TRIP_TIME and Trip.ON_TRIP are different types that map to different
     * TpoContext2 entries.
     */
    enum class UpcomingEvent : TpoContext {
        MEAL_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.MEAL_TIME
        },
        MEETING_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.MEETING_TIME
        },
        EXERCISE_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.EXERCISE_TIME
        },
        WATCHINGMOVIE_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.WATCHINGMOVIE_TIME
        },
        WATCHINGSHOW_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.WATCHINGSHOW_TIME
        },
        /**
         * NIGHTLIFE_TIME maps to TpoContext2.NIGHTLIFE_TIME, whereas Nightlife.NIGHTLIFE maps to
         * TpoContext2.NIGHTLIFE. The two groups share no constant or mapped entry.
         */
        NIGHTLIFE_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.NIGHTLIFE_TIME
        },
        INSTITUTE_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.INSTITUTE_TIME
        },
        SHOPPING_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.SHOPPING_TIME
        },
        HOSPITAL_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.HOSPITAL_TIME
        },
        YEARENDPARTY_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.YEARENDPARTY_TIME
        },
        REUNIONDAY_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.REUNIONDAY_TIME
        },
        WEDDINGANNIVERSARY_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.WEDDINGANNIVERSARY_TIME
        },
        TRIP_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.TRIP_TIME
        },
        BIRTHDAY_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.BIRTHDAY_TIME
        },
        BIZTRIP_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.BIZTRIP_TIME
        },
        MARRIAGE_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.MARRIAGE_TIME
        },
        SCHOOLENTRANCE_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.SCHOOLENTRANCE_TIME
        },
        PROM_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.PROM_TIME
        },
        GRADUATION_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.GRADUATION_TIME
        },
        MOVINGHOME_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.MOVINGHOME_TIME
        },
        BABYBIRTH_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.BABYBIRTH_TIME
        },
        RESIGNATION_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.RESIGNATION_TIME
        },
        GETAJOB_TIME {
            override val contractTpoContext: TpoContext2? = TpoContext2.GETAJOB_TIME
        };
    }

    /**
     * CurrentPlace has 12 constants. The blank lines split them into runs but add no structure at
     * runtime, so values() yields one flat list from HOME at ordinal 0 to LOCATION_OFF at ordinal
     * 11.
     */
    enum class CurrentPlace : TpoContext {
        HOME {
            override val contractTpoContext: TpoContext2? = TpoContext2.HOME
        },
        WORK {
            override val contractTpoContext: TpoContext2? = TpoContext2.WORK
        },
        SCHOOL {
            override val contractTpoContext: TpoContext2? = TpoContext2.SCHOOL
        },

        CAR {
            override val contractTpoContext: TpoContext2? = TpoContext2.CAR
        },
        USER_DEFINED_PLACE {
            override val contractTpoContext: TpoContext2? = TpoContext2.USER_DEFINED_PLACE
        },
        FREQUENTLY_VISITED_PLACE {
            override val contractTpoContext: TpoContext2? = TpoContext2.FREQUENTLY_VISITED_PLACE
        },

        NEAR_HOME {
            override val contractTpoContext: TpoContext2? = TpoContext2.NEAR_HOME
        },
        NEAR_WORK {
            override val contractTpoContext: TpoContext2? = TpoContext2.NEAR_WORK
        },
        NEAR_SCHOOL {
            override val contractTpoContext: TpoContext2? = TpoContext2.NEAR_SCHOOL
        },
        OUT_AND_ABOUT {
            override val contractTpoContext: TpoContext2? = TpoContext2.OUT_AND_ABOUT
        },
        UNKNOWN_PLACE {
            override val contractTpoContext: TpoContext2? = TpoContext2.UNKNOWN_PLACE
        },

        LOCATION_OFF {
            override val contractTpoContext: TpoContext2? = TpoContext2.LOCATION_OFF
        };
    }

    /**
     * AltPlace repeats four CurrentPlace names with an ALT_ prefix, and the prefix carries through
     * the mapping. ALT_HOME gives TpoContext2.ALT_HOME, never TpoContext2.HOME, so code testing
     * for TpoContext2.HOME does not match these constants.
     */
    enum class AltPlace : TpoContext {
        ALT_HOME {
            override val contractTpoContext: TpoContext2? = TpoContext2.ALT_HOME
        },
        ALT_WORK {
            override val contractTpoContext: TpoContext2? = TpoContext2.ALT_WORK
        },
        ALT_OUT_AND_ABOUT {
            override val contractTpoContext: TpoContext2? = TpoContext2.ALT_OUT_AND_ABOUT
        },

        ALT_LOCATION_OFF {
            override val contractTpoContext: TpoContext2? = TpoContext2.ALT_LOCATION_OFF
        };
    }

    /**
     * With exactly two constants, a when expression over DailyLiving is exhaustive once it covers
     * DAILY_LIVING_AREA and UNUSUAL_AREA. Adding a third constant turns every such expression
     * without an else branch into a compile error.
     */
    enum class DailyLiving : TpoContext {
        DAILY_LIVING_AREA {
            override val contractTpoContext: TpoContext2? = TpoContext2.DAILY_LIVING_AREA
        },
        UNUSUAL_AREA {
            override val contractTpoContext: TpoContext2? = TpoContext2.UNUSUAL_AREA
        };
    }

    enum class CountryInfo : TpoContext {
        HOME_COUNTRY {
            override val contractTpoContext: TpoContext2? = TpoContext2.HOME_COUNTRY
        },
        FOREIGN_COUNTRY {
            override val contractTpoContext: TpoContext2? = TpoContext2.FOREIGN_COUNTRY
        };
    }

    /**
     * ExercisePlace is a separate type from Exercising, so EXERCISED_PLACE_IN and EXERCISING are
     * never equal and map to different TpoContext2 entries.
     */
    enum class ExercisePlace : TpoContext {
        EXERCISED_PLACE_IN {
            override val contractTpoContext: TpoContext2? = TpoContext2.EXERCISED_PLACE_IN
        },
        EXERCISED_PLACE_OUT {
            override val contractTpoContext: TpoContext2? = TpoContext2.EXERCISED_PLACE_OUT
        };
    }

    /**
     * Spelling matters for name-based lookup. This group uses CANCELED_HEADING with one L, while
     * Commuting and Trip use CANCELLED_ with two, so
     * DestinationPrediction.valueOf("CANCELLED_HEADING") throws IllegalArgumentException.
     */
    enum class DestinationPrediction : TpoContext {
        HEADING_TO {
            override val contractTpoContext: TpoContext2? = TpoContext2.HEADING_TO
        },
        FINISH_HEADING {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_HEADING
        },
        CANCELED_HEADING {
            override val contractTpoContext: TpoContext2? = TpoContext2.CANCELED_HEADING
        };
    }

    /**
     * valueOf resolves names only within one group. Driving.valueOf("DRIVING") returns DRIVING,
     * but Commuting.valueOf("DRIVING") throws IllegalArgumentException, so a caller decoding a
     * stored name must already know its group.
     */
    enum class Driving : TpoContext {
        BEFORE_DRIVING {
            override val contractTpoContext: TpoContext2? = TpoContext2.BEFORE_DRIVING
        },
        DRIVING {
            override val contractTpoContext: TpoContext2? = TpoContext2.DRIVING
        },
        FINISH_DRIVING {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_DRIVING
        },
        PARKING {
            override val contractTpoContext: TpoContext2? = TpoContext2.PARKING
        };
    }

    enum class Transporting : TpoContext {
        TRANSPORTING {
            override val contractTpoContext: TpoContext2? = TpoContext2.TRANSPORTING
        },
        FINISH_TRANSPORTING {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_TRANSPORTING
        };
    }

    /**
     * Commuting has five constants, two of them terminal, FINISH_COMMUTING and
     * CANCELLED_COMMUTING. Each maps to its own TpoContext2 entry, so a caller treating both as an
     * end state must check for both.
     */
    enum class Commuting : TpoContext {
        COMMUTING_TO_WORK {
            override val contractTpoContext: TpoContext2? = TpoContext2.COMMUTING_TO_WORK
        },
        COMMUTING_TO_SCHOOL {
            override val contractTpoContext: TpoContext2? = TpoContext2.COMMUTING_TO_SCHOOL
        },
        COMMUTING_TO_HOME {
            override val contractTpoContext: TpoContext2? = TpoContext2.COMMUTING_TO_HOME
        },
        FINISH_COMMUTING {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_COMMUTING
        },
        CANCELLED_COMMUTING {
            override val contractTpoContext: TpoContext2? = TpoContext2.CANCELLED_COMMUTING
        };
    }

    /**
     * Wakeup has three states and no FINISH_ constant. Its ASLEEP maps to TpoContext2.ASLEEP,
     * which differs from the entry reached through SleepTime.PROBABLY_ASLEEP.
     */
    enum class Wakeup : TpoContext {
        WAKEUP {
            override val contractTpoContext: TpoContext2? = TpoContext2.WAKEUP
        },
        ASLEEP {
            override val contractTpoContext: TpoContext2? = TpoContext2.ASLEEP
        },
        AWAKE {
            override val contractTpoContext: TpoContext2? = TpoContext2.AWAKE
        };
    }

    /**
     * ON_TRIP, FINISH_TRIP and CANCELLED_TRIP each map to a TpoContext2 entry of the same name,
     * giving ordinals 0, 1 and 2.
     */
    enum class Trip : TpoContext {
        ON_TRIP {
            override val contractTpoContext: TpoContext2? = TpoContext2.ON_TRIP
        },
        FINISH_TRIP {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_TRIP
        },
        CANCELLED_TRIP {
            override val contractTpoContext: TpoContext2? = TpoContext2.CANCELLED_TRIP
        };
    }

    /**
     * The activity groups from here on follow a two-constant pattern, an activity and its FINISH_
     * counterpart, at ordinals 0 and 1. Adding a third constant breaks exhaustive when expressions
     * over that enum at compile time.
     */
    enum class Refreshing : TpoContext {
        REFRESHING {
            override val contractTpoContext: TpoContext2? = TpoContext2.REFRESHING
        },
        FINISH_REFRESHING {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_REFRESHING
        };
    }

    enum class MusicListening : TpoContext {
        MUSIC_LISTENING {
            override val contractTpoContext: TpoContext2? = TpoContext2.MUSIC_LISTENING
        },
        FINISH_MUSIC_LISTENING {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_MUSIC_LISTENING
        };
    }

    enum class Working : TpoContext {
        WORKING {
            override val contractTpoContext: TpoContext2? = TpoContext2.WORKING
        },
        FINISH_WORKING {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_WORKING
        };
    }

    enum class Studying : TpoContext {
        STUDYING {
            override val contractTpoContext: TpoContext2? = TpoContext2.STUDYING
        },
        FINISH_STUDYING {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_STUDYING
        };
    }

    enum class OnlineShopping : TpoContext {
        ONLINE_SHOPPING {
            override val contractTpoContext: TpoContext2? = TpoContext2.ONLINE_SHOPPING
        },
        FINISH_ONLINE_SHOPPING {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_ONLINE_SHOPPING
        };
    }

    /**
     * Presence has three constants, and only the last departs from the naming pattern of its
     * mapped entry.
     */
    enum class Presence : TpoContext {
        HOME_IN {
            override val contractTpoContext: TpoContext2? = TpoContext2.HOME_IN
        },
        HOME_OUT {
            override val contractTpoContext: TpoContext2? = TpoContext2.HOME_OUT
        },
        /**
         * UNAVAILABLE is the one constant in this class whose name differs from its mapped entry:
         * it yields TpoContext2.HOME_UNAVAILABLE. Matching the two enums by name() would therefore
         * miss it; only contractTpoContext gives the pairing.
         */
        UNAVAILABLE {
            override val contractTpoContext: TpoContext2? = TpoContext2.HOME_UNAVAILABLE
        };
    }

    enum class Exercising : TpoContext {
        EXERCISING {
            override val contractTpoContext: TpoContext2? = TpoContext2.EXERCISING
        },
        /**
         * This constant has no trailing semicolon, which compiles only while no members follow the
         * constants. Adding a function or property to Exercising needs a semicolon after this
         * constant's body.
         */
        FINISH_EXERCISING {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_EXERCISING
        }
    }

    /**
     * EATING and FINISH_EATING are separate from UpcomingEvent.MEAL_TIME and map to different
     * TpoContext2 entries.
     */
    enum class Eating : TpoContext {
        EATING {
            override val contractTpoContext: TpoContext2? = TpoContext2.EATING
        },
        FINISH_EATING {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_EATING
        };
    }

    enum class Cooking : TpoContext {
        COOKING {
            override val contractTpoContext: TpoContext2? = TpoContext2.COOKING
        },
        FINISH_COOKING {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_COOKING
        };
    }

    enum class WatchingSport : TpoContext {
        WATCHING_SPORTS {
            override val contractTpoContext: TpoContext2? = TpoContext2.WATCHING_SPORTS
        },
        FINISH_WATCHING_SPORTS {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_WATCHING_SPORTS
        };
    }

    enum class Gardening : TpoContext {
        GARDENING {
            override val contractTpoContext: TpoContext2? = TpoContext2.GARDENING
        },
        FINISH_GARDENING {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_GARDENING
        };
    }

    enum class CaringPets : TpoContext {
        CARING_PETS {
            override val contractTpoContext: TpoContext2? = TpoContext2.CARING_PETS
        },
        FINISH_CARING_PETS {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_CARING_PETS
        };
    }

    enum class CaringChildren : TpoContext {
        CARING_CHILDREN {
            override val contractTpoContext: TpoContext2? = TpoContext2.CARING_CHILDREN
        },
        FINISH_CARING_CHILDREN {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_CARING_CHILDREN
        };
    }

    enum class PlayingGames : TpoContext {
        PLAYING_GAMES {
            override val contractTpoContext: TpoContext2? = TpoContext2.PLAYING_GAMES
        },
        FINISH_PLAYING_GAMES {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_PLAYING_GAMES
        };
    }

    enum class Relaxing : TpoContext {
        RELAXING {
            override val contractTpoContext: TpoContext2? = TpoContext2.RELAXING
        },
        FINISH_RELAXING {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_RELAXING
        };
    }

    enum class Nightlife : TpoContext {
        NIGHTLIFE {
            override val contractTpoContext: TpoContext2? = TpoContext2.NIGHTLIFE
        },
        FINISH_NIGHTLIFE {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_NIGHTLIFE
        };
    }

    enum class Walking : TpoContext {
        WALKING {
            override val contractTpoContext: TpoContext2? = TpoContext2.WALKING
        },
        FINISH_WALKING {
            override val contractTpoContext: TpoContext2? = TpoContext2.FINISH_WALKING
        };
    }

    /**
     * Smombie has a single constant and no FINISH_ counterpart, so a when over Smombie with one
     * branch is exhaustive and SMOMBIE.ordinal is 0.
     */
    enum class Smombie : TpoContext {
        SMOMBIE {
            override val contractTpoContext: TpoContext2? = TpoContext2.SMOMBIE
        };
    }
}
