/*
 * Holds the game's shared numbers and strings as static fields, grouped into separate numbering
 * families for platforms, object types, AI modes, object and tile IDs, collectibles, potions and
 * store items. A value only has meaning inside its own family, so the same number recurs: 0 is
 * POWER_UP_NONE, ID_IGNORE, STATE_INACTIVE and POTION_HP_1. Object type constants are distinct
 * powers of two that are summed into group masks, and the store arrays are paired by index.
 */
package com.evvarel.game.platformer;

public class Globals {

	// Platform ID
	public static final int PLATFORM_GOOGLE_PLAY = 0, PLATFORM_STEAM = 1, PLATFORM_DESKTOP = 3;
	/**
	 * Together with the line above, the platform IDs take the values 0, 1, 2 and 3, each once.
	 */
	public static int PLATFORM_IOS = 2;

	public static final int LANG_EN = 0;

	// Time interval between ads
	public static final long AD_TIME_INTERVAL = 1000 * 60 * 5;


	public static final int MAX_LEVEL = 37;
	/**
	 * Bonus numbers form their own range: START_BONUS_MAPS is 501 and this is 536, which is 36
	 * numbers if both ends count, while MAX_LEVEL is 37.
	 */
	public static final int MAX_BONUS_LEVEL = 536;
	public static final int START_BONUS_MAPS = 501;

	/**
	 * Pi divided by 180, so degrees times this gives radians; RADTODEG below is its reciprocal,
	 * 180 over pi.
	 */
	public static final float DEGTORAD = 0.0174532925199432957f;
	public static final float RADTODEG = 57.295779513082320876f;

	// Apperance
	public static final int CAMERA_EDITOR = 0;
	public static final int CAMERA_GAME_PLAY = 1;

	public static final float FOV = 67f;
	public static final float DISTANCE = 1000;
	public static final float DMG_FLASH_TIME = 0.48F;
	/**
	 * Together with DEFAULT_HEIGHT this is a 16:9 reference size.
	 */
	public static final float DEFAULT_WIDTH = 1920;
	public static final float DEFAULT_HEIGHT = 1080;
	public static final String NAME = "Nine Worlds - A Viking saga";

	public static final int MAX_HEARTHS = 9;
	/**
	 * The first entry is a label rather than a size; the other four are width-x-height strings in
	 * increasing order.
	 */
	@SuppressWarnings ("MismatchedReadAndWriteOfArray")
	public final static String[] SCREEN_RESOLUTIONS = {"Native", "1280x720", "1360x768", "1600x900", "1920x1080"};

	// Game
	public static final int COINS_FOR_LIFE_UP = 200;
	// Object move states
	public static final int STATE_INACTIVE = 0;
	public static final int STATE_ACTIVE = 1;
	public static final int STATE_DEAD = 2;
	/**
	 * LEFT and RIGHT are -1 and 1, negatives of each other, while FRONT is 2 and lies outside that
	 * sign pair.
	 */
	public static final int FACING_LEFT = -1;
	public static final int FACING_RIGHT = 1;
	public static final int FACING_FRONT = 2;
	// Object Types
	public static final int TYPE_PLAYER = 1;
	/**
	 * Each type flag from TYPE_PLAYER to TYPE_SHIELD is a distinct power of two from 1 to 0x400
	 * (1024), declared out of numeric order, so any set of them fits in one int and is tested with
	 * a bitwise AND.
	 */
	public static final int TYPE_ENEMY = 2;
	public static final int TYPE_DYMANIC = 4;
	public static final int TYPE_STATIC = 8;
	public static final int TYPE_DEAD = 64;
	public static final int TYPE_PROJECTILE = 32;
	public static final int TYPE_MOVING_PLATFORM = 16;
	public static final int TYPE_COLLECTIBLE = 128;
	public static final int TYPE_SENSOR = 0x100;
	public static final int TYPE_FOILAGE = 0x200;
	public static final int TYPE_SHIELD = 0x400;
	// AI
	public static final int AI_IGNORE = -1;
	/**
	 * AI modes cover 1 to 11 with no gaps, each value once, plus -1 for AI_IGNORE; 10 and 11 are
	 * declared in reverse order.
	 */
	public static final int AI_PATROL = 1;
	public static final int AI_FLY = 2;
	public static final int AI_FLY_AIM_SHOOT = 3;
	public static final int AI_FLY_SHOOT = 4;
	public static final int AI_JUMP = 5;
	public static final int AI_SHOOT = 6;
	public static final int AI_SLEEP_SHOOT = 7;
	public static final int AI_FLY_PATROL = 8;
	public static final int AI_AIM_SHOOT = 9;
	public static final int AI_FAFNIR_FLYBY = 11;
	public static final int AI_PATROL_AIM_SHOOT = 10;
	// Types received by group
	public static final int TYPE_GROUP_ALL = TYPE_PLAYER
		+ TYPE_ENEMY
		+ TYPE_DYMANIC
		+ TYPE_STATIC
		+ TYPE_MOVING_PLATFORM;
	/**
	 * Since each flag appears at most once in a sum, + gives the same bits as |: TYPE_GROUP_ALL
	 * above is 1+2+4+8+16 = 31 and this mask is 2+4+8 = 14. Adding a flag already present would
	 * carry into another bit instead.
	 */
	public static final int TYPE_GROUP_DAMAGABLE = TYPE_ENEMY + TYPE_DYMANIC + TYPE_STATIC;
	/**
	 * 8+4+16+1 = 29, the same bits as TYPE_GROUP_ALL without TYPE_ENEMY.
	 */
	public static final int TYPE_GROUP_ENEMY_COLLIDES =
		                                                  TYPE_STATIC
											              + TYPE_DYMANIC
											              + TYPE_MOVING_PLATFORM
											              + TYPE_PLAYER;
	// Quests
	public static final int QUEST_LOGIN = 1;
	public static final int QUEST_VIDEO = 2;
	public static final int QUEST_DAILY = 3;

	// Item Types
	public static final int ITEM_CATEGORY_CURRENCY = 1;

	// Hardcoded object IDs
	public static final int POWER_UP_NONE = 0;
	public static final int POWER_UP_FLY = 1;
	public static final int POWER_UP_SPEED = 2;
	public static final int ID_IGNORE = 0;
	/**
	 * ID_PLAYER is the only negative object ID in this file, so it cannot clash with any other,
	 * all of which are 0 or above.
	 */
	public static final int ID_PLAYER = -1;
	public static final int ID_MUSHROOM = 1;
	public static final int ID_ENEMY = 10;
	/**
	 * Bosses use 20 to 26, 30, 40 and 41; ID_FAFNIR_FLYBY at 61 is a different number from
	 * ID_BOSS_FLYBY_FAFNIR at 41.
	 */
	public static final int ID_BOSS_GOLEM = 20;
	public static final int ID_BOSS_BLOOD_ORCHID = 21;
	public static final int ID_BOSS_TREANT = 22;
	public static final int ID_BOSS_ICE_GUARDIAN = 23;
	public static final int ID_BOSS_ICE_ORCHID = 24;
	public static final int ID_BOSS_ICE_GOBLIN = 25;
	public static final int ID_BOSS_GIANT_GOLEM = 26;
	public static final int ID_BOSS_WOLF = 30;
	public static final int ID_BOSS_FAFNIR = 40;
	public static final int ID_BOSS_FLYBY_FAFNIR = 41;
	public static final int ID_FAFNIR_FLYBY = 61;
	public static final int ID_FAIRY = 50;
	public static final int ID_FLYBY = 60;

	// Dynamic Objects IDs
	public static final int ID_DYNAMIC_SQUARE = 200;
	/**
	 * Dynamic object IDs occupy 200 and 210 to 214, below the object and tile IDs that start at
	 * 220.
	 */
	public static final int ID_DYNAMIC_CIRCLE = 210;
	public static final int ID_DAMAGE_CIRCLE = 211;
	public static final int ID_PENDULUM_1 = 212;
	public static final int ID_PENDULUM_2 = 213;
	public static final int ID_PENDULUM_3 = 214;

	// Tiles IDs
	public static final int ID_CHEST = 250;
	public static final int ID_GROUND = 240;
	public static final int ID_PLATFORM = 220;
	public static final int ID_MOVING_PLATFORM = 230;
	public static final int ID_STATIC_SQUARE = 300;
	public static final int ID_STATIC_SQUARE_DAMAGE = 301;
	public static final int ID_STATIC_CIRCLE = 310;
	public static final int ID_GATEWAY = 330;
	public static final int ID_TELEPORTER = 331;
	public static final int ID_TRIGGER = 320;
	public static final int ID_TRAP_SPAWNER = 321;
	public static final int ID_COLLECTIBLE = 260;
	public static final int ID_FENCE = 270;
	public static final int ID_MOVING_SPIKE = 280;
	public static final int ID_PROJECTILE = 290;

	// -----Tiles--------
	public static final int ID_GROUND_GRASS_1x1 = 400;
	/**
	 * Each ground material takes a block of 40 IDs from its 1x1 base: +1 to +4 are the tilts in
	 * the order 15, 30, 85, 60, +5 is 0x1, and +10, +20, +30 are 1x2, 2x1 and 3x1. Grass starts at
	 * 400, slate at 440 and stone at 480, so stone 3x1 is 480 + 30 = 510.
	 */
	public static final int ID_GROUND_GRASS_1x1_TILT_15 = 401;
	public static final int ID_GROUND_GRASS_1x1_TILT_30 = 402;
	public static final int ID_GROUND_GRASS_1x1_TILT_85 = 403;
	public static final int ID_GROUND_GRASS_1x1_TILT_60 = 404;
	public static final int ID_GROUND_GRASS_0x1 = 405;
	public static final int ID_GROUND_GRASS_1x2 = 410;
	public static final int ID_GROUND_GRASS_2x1 = 420;
	public static final int ID_GROUND_GRASS_3x1 = 430;
	public static final int ID_GROUND_SLATE_1x1 = 440;
	public static final int ID_GROUND_SLATE_1x1_TILT_15 = 441;
	public static final int ID_GROUND_SLATE_1x1_TILT_30 = 442;
	public static final int ID_GROUND_SLATE_1x1_TILT_85 = 443;
	public static final int ID_GROUND_SLATE_1x1_TILT_60 = 444;
	public static final int ID_GROUND_SLATE_0x1 = 445;
	public static final int ID_GROUND_SLATE_1x2 = 450;
	public static final int ID_GROUND_SLATE_2x1 = 460;
	public static final int ID_GROUND_SLATE_3x1 = 470;
	public static final int ID_GROUND_STONE_1x1 = 480;
	public static final int ID_GROUND_STONE_1x1_TILT_15 = 481;
	public static final int ID_GROUND_STONE_1x1_TILT_30 = 482;
	public static final int ID_GROUND_STONE_1x1_TILT_85 = 483;
	public static final int ID_GROUND_STONE_1x1_TILT_60 = 484;
	public static final int ID_GROUND_STONE_0x1 = 485;
	public static final int ID_GROUND_STONE_1x2 = 490;
	public static final int ID_GROUND_STONE_2x1 = 500;
	public static final int ID_GROUND_STONE_3x1 = 510;

	/**
	 * Platform IDs step by 10 per size and 30 per material: grass 800 to 820, slate 830 to 850,
	 * stone 860 to 880.
	 */
	public static final int ID_PLATFORM_GRASS_1x1 = 800;
	public static final int ID_PLATFORM_GRASS_2x1 = 810;
	public static final int ID_PLATFORM_GRASS_3x1 = 820;
	public static final int ID_PLATFORM_SLATE_1x1 = 830;
	public static final int ID_PLATFORM_SLATE_2x1 = 840;
	public static final int ID_PLATFORM_SLATE_3x1 = 850;
	public static final int ID_PLATFORM_STONE_1x1 = 860;
	public static final int ID_PLATFORM_STONE_2x1 = 870;
	public static final int ID_PLATFORM_STONE_3x1 = 880;

	/**
	 * Moving platforms use the same layout 100 lower, so adding 100 gives the static platform ID
	 * of the same material and size, e.g. slate 2x1 is 740 + 100 = 840.
	 */
	public static final int ID_MOVING_PLATFORM_GRASS_1x1 = 700;
	public static final int ID_MOVING_PLATFORM_GRASS_2x1 = 710;
	public static final int ID_MOVING_PLATFORM_GRASS_3x1 = 720;
	public static final int ID_MOVING_PLATFORM_SLATE_1x1 = 730;
	public static final int ID_MOVING_PLATFORM_SLATE_2x1 = 740;
	public static final int ID_MOVING_PLATFORM_SLATE_3x1 = 750;
	public static final int ID_MOVING_PLATFORM_STONE_1x1 = 760;
	public static final int ID_MOVING_PLATFORM_STONE_2x1 = 770;
	public static final int ID_MOVING_PLATFORM_STONE_3x1 = 780;

	// -----Foilage--------
	public static final int ID_FOILAGE = 900;

	// Collectible types
	public static final int COLLECTIBLE_COIN = 1;
	public static final int COLLECTIBLE_POTION = 2;
	public static final int COLLECTIBLE_GEM = 3;
	public static final int COLLECTIBLE_TOME = 4;
	public static final int COLLECTIBLE_HEARTH = 5;
	public static final int COLLECTIBLE_WEAPON = 6;

	// Potion Effects
	public static final int POTION_HP_1 = 0;
	public static final int POTION_HP_3 = 1;
	public static final int POTION_SPEED = 2;
	public static final int POTION_INVULN = 3;
	public static final int POTION_FLY = 4;
	/**
	 * Sits outside the consecutive 0 to 4 run of the other potion effects.
	 */
	public static final int POTION_EXTRA_LIFE = 99;

	// Default values
	public final static int KNOCKBACK_IMPULSE = 8;

	// Purchase EN
	@SuppressWarnings ("MismatchedReadAndWriteOfArray")
	public final static String[] CASH_STORE_ITEMS =
		{"vs25", "vs50", "vs100", "vs250", "nine_ads", "android.test.purchased",};
	/**
	 * Holds four values against six IDs above, so pairing by index with those IDs, and with the
	 * cost array below, holds only for indices 0 to 3.
	 */
	@SuppressWarnings ("MismatchedReadAndWriteOfArray")
	public final static Integer[] CASH_STORE_ITEMS_VALUE = {25, 50, 100, 250};
	/**
	 * Read with the same index as the value array: index 2 is 100 for 4.99f.
	 */
	@SuppressWarnings ("MismatchedReadAndWriteOfArray")
	public final static float[] CASH_STORE_ITEMS_COST = {1.49f, 2.49f, 4.99f, 9.99f};
	// IOS
	@SuppressWarnings ("MismatchedReadAndWriteOfArray")
	public final static String[] CASH_STORE_ITEMS_IOS = {"vs35", "vs55", "vs100", "vs250",};
	/**
	 * Four entries, pairing index for index with CASH_STORE_ITEMS_IOS and
	 * CASH_STORE_ITEMS_COST_IOS; index 1 is 55 for 2.99f.
	 */
	@SuppressWarnings ("MismatchedReadAndWriteOfArray")
	public final static Integer[] CASH_STORE_ITEMS_VALUE_IOS = {25, 55, 100, 250};
	@SuppressWarnings ("MismatchedReadAndWriteOfArray")
	public final static float[] CASH_STORE_ITEMS_COST_IOS = {1.99f, 2.99f, 4.99f, 9.99f};
}
