/*
 * Holds process-wide constants and shared static state for the network layer. It defines three
 * char flag values, the current language and network state stored as plain int orders, and enums
 * that map languages to locale codes, connection states to numbers, and request kinds to numeric
 * protocol ids. Protocol ids appear twice: NET_PROTOCOL is looked up by number, and STR_PROTOCOL
 * is looked up by its constant names as strings. Where both enums define an id, they give it the
 * same number, for example 54 for NET_PROTOCOL_LOGIN and Login. Each lookup scans values()
 * linearly and returns null or -1 on a miss, and the mutable static fields can be read and written
 * from anywhere.
 */
package com.daldavel.tinyfarm.network;

public class GlobalVariables {
	
	/**
	 * These flags are chars holding the numeric values 0, 1 and 2, not the digit characters '0',
	 * '1' and '2', so they compare directly against ints in that range.
	 */
	public static final char NO = 0;
	public static final char YES = 1;
	public static final char ANOTHER = 2;
	
	/**
	 * Stores the language's order number, not the enum constant, so callers must match it against
	 * a Language order to get a language code. It starts at 0, which is English.
	 */
	public static int i32Language = Language.LANGUAGE_ENGLISH.getOrder();
	/**
	 * Stores a NET_STATE order and starts at 0 (not connected). Other code changes it by assigning
	 * another getOrder() value.
	 */
	public static int i32NetworkState = NET_STATE.NET_STATE_NOT_CONNECT.getOrder();
	/**
	 * This is a compile-time constant, so Java inlines its value into other classes that read it.
	 * Changing it means recompiling those classes as well.
	 */
	public static final boolean isUseGoogleAPKExpansion = false;
	
	/**
	 * The orders 0 to 7 follow declaration order, so here order equals ordinal(). The locale code
	 * is still derived from the order number, not from the constant's position or name.
	 */
	public static enum Language {
		
		LANGUAGE_ENGLISH(0),
		LANGUAGE_KOREAN(1),
		LANGUAGE_FRENCH(2),
		LANGUAGE_GERMAN(3),
		LANGUAGE_JAPANESE(4),
		LANGUAGE_CHINESE_S(5),
		LANGUAGE_CHINESE_T(6),
		/**
		 * LANGUAGE_MAX marks the count of real languages rather than a language. Its order 7
		 * matches no case in the constructor's switch, so it falls to the default branch and gets
		 * "en".
		 */
		LANGUAGE_MAX(7);
		
		private final int order;
		/**
		 * These are locale tags. Both Chinese entries use script subtags: Hans for Simplified and
		 * Hant for Traditional.
		 */
		private final String LangCode;
		
		Language(int order) {
			
			this.order = order;
			// The switch keys on the numeric order passed in, so renumbering a constant changes
			// its code. The default branch is required: LangCode is final and must be assigned on
			// every path, and without that branch the constructor would not compile.
			switch(order) {
			case 0:
				LangCode = "en";
				break;
			case 1:
				LangCode = "ko";
				break;
			case 2:
				LangCode = "fr";
				break;
			case 3:
				LangCode = "de";
				break;
			case 4:
				LangCode = "ja";
				break;
			case 5:
				LangCode = "zh-Hans";
				break;
			case 6:
				LangCode = "zh-Hant";
				break;
			default:
				LangCode = "en";
				break;
			}
		}
		
		public int getOrder() {
			return order;
		}
		
		/**
		 * Returns the code fixed at construction, for example "zh-Hans" for LANGUAGE_CHINESE_S and
		 * "en" for both LANGUAGE_ENGLISH and LANGUAGE_MAX.
		 */
		public String getLangCode() {
			return LangCode;
		}
	}

	/**
	 * The orders run contiguously from 0 to 17 in declaration order. Only the int from getOrder()
	 * is stored in i32NetworkState.
	 */
	public static enum NET_STATE {
		NET_STATE_NOT_CONNECT(0),
		NET_STATE_CONNECTING(1),
		NET_STATE_CONNECT_INIT(2),
		NET_STATE_CONNECTED(3),
		NET_STATE_CONNECT_FAIL(4),
		NET_STATE_READY(5),
		NET_STATE_SENDING(6),
		NET_STATE_RECEIVING(7),
		NET_STATE_RECEIVE(8),
		NET_STATE_DISCONNECTING(9),
		NET_STATE_DISCONNECTED(10),
		NET_STATE_NOTIFY(11),
		NET_STATE_FILE_DOWNLOADING(12),
		NET_STATE_INAPP_PROCESS(13),
		NET_STATE_INAPP_FINISH(14),
		NET_STATE_ADDITION_DOWNLOADING(15),
		NET_STATE_UNPACKAGE_DOWNLOAD(16),
		NET_STATE_ERROR(17);
		
		private final int order;
		
		NET_STATE(int order) {
			this.order = order;
		}
		
		public int getOrder() {
			return order;
		}
	}

	/**
	 * The ids are not contiguous: 0 to 3, then 50 to 266, then 500 and 501. So ordinal() differs
	 * from getOrder() from the fifth constant onward, and only getOrder() gives the protocol
	 * number.
	 */
	public enum NET_PROTOCOL {
		NET_PROTOCOL_CONNECT(0),
		NET_PROTOCOL_PING(1),
		NET_PROTOCOL_DISCONNECT(2),
		NET_PROTOCOL_ERROR(3),

		/**
		 * The game request ids begin at 50. Numbers 4 to 49 have no constant, so getNetProtocol
		 * returns null for them.
		 */
		NET_PROTOCOL_GMATE_DISCONNECT(50),
		NET_PROTOCOL_SERVER_CHECK(51),
		NET_PROTOCOL_VERSION_CHECK(52),
		NET_PROTOCOL_JOIN(53),
		NET_PROTOCOL_LOGIN(54),
		NET_PROTOCOL_REQ_BUILDING_DATA(55),
		NET_PROTOCOL_REQ_BUILDING(56),
		NET_PROTOCOL_BUY_BUILDING(57),
		NET_PROTOCOL_UPGRADE_BUILDING(58),
		NET_PROTOCOL_CHECK_BUILDING(59),
		NET_PROTOCOL_MOVE_BUILDING(60),
		NET_PROTOCOL_MOVE_BUILDING_LIST(61),
		NET_PROTOCOL_SELL_BUILDING(62),
		NET_PROTOCOL_GET_BUILDING_INFO(63),
		NET_PROTOCOL_COMPLETE_BUILDING(64),
		NET_PROTOCOL_REQ_ANIMAL_DATA(65),
		NET_PROTOCOL_REQ_ANIMAL(66),
		NET_PROTOCOL_BUY_ANIMAL(67),
		NET_PROTOCOL_FEEDING_ANIMAL(68),
		NET_PROTOCOL_FEEDING_ANIMAL_LIST(69),
		NET_PROTOCOL_LOVE_ANIMAL(70),
		NET_PROTOCOL_GROWTH_ANIMAL(71),
		NET_PROTOCOL_SELL_ANIMAL(72),
		NET_PROTOCOL_CONFIRM_LOVE_ANIMAL(73),
		NET_PROTOCOL_MOVE_ANIMAL(74),
		NET_PROTOCOL_MOVE_ANIMAL_LIST(75),
		NET_PROTOCOL_GET_ANIMAL_INFO(76),
		NET_PROTOCOL_MATE_ANIMAL(77),
		NET_PROTOCOL_REQ_ANIMAL_MATE_DATA(78),
		NET_PROTOCOL_REQ_FARM_DATA(79),
		NET_PROTOCOL_REQ_FARM(80),
		NET_PROTOCOL_BUY_FARM(81),
		NET_PROTOCOL_BUY_FARM_LIST(82),
		NET_PROTOCOL_COMPLETE_FARM(83),
		NET_PROTOCOL_COMPLETE_FARM_LIST(84),
		NET_PROTOCOL_GET_FARM_INFO(85),
		NET_PROTOCOL_USE_FARM_CASH(86),
		NET_PROTOCOL_REQ_FISH_DATA(87),
		NET_PROTOCOL_REQ_SHIP(88),
		NET_PROTOCOL_REQ_SHIP_DATA(89),
		NET_PROTOCOL_REQ_FRIEND(90),
		NET_PROTOCOL_ADD_FRIEND(91),
		NET_PROTOCOL_DEL_FRIEND(92),
		NET_PROTOCOL_SEARCH_MEMBER(93),
		NET_PROTOCOL_RANDOM_MEMBER(94),
		NET_PROTOCOL_REQ_HUNTER_DATA(95),
		NET_PROTOCOL_REQ_HUNTER(96),
		NET_PROTOCOL_BUY_HUNTER(97),
		NET_PROTOCOL_COMPLETE_HUNT(98),
		NET_PROTOCOL_GET_MYHUNTERSHOP(99),
		NET_PROTOCOL_GET_HUNTER_INFO(100),
		NET_PROTOCOL_USE_HUNT_CASH(101),
		NET_PROTOCOL_REQ_MAIL(102),
		NET_PROTOCOL_DEL_MAIL(103),
		NET_PROTOCOL_SEND_GIFT(104),
		NET_PROTOCOL_REQ_INVEN(105),
		NET_PROTOCOL_USE_INVEN(106),
		NET_PROTOCOL_USE_INVEN_BUILDING(107),
		NET_PROTOCOL_USE_INVEN_ANIMAL(108),
		NET_PROTOCOL_REQ_COLLECTION_DATA(109),
		NET_PROTOCOL_GET_MASTERY_INFO(110),
		NET_PROTOCOL_GET_COLLECTION_INFO(111),
		NET_PROTOCOL_REQ_MASTERY_DATA(112),
		NET_PROTOCOL_REQ_QUEST_DATA(113),
		NET_PROTOCOL_GET_QUEST_INFO(114),
		NET_PROTOCOL_REQ_NEW_QUEST(115),
		NET_PROTOCOL_COMPLETE_NEW_QUEST(116),
		NET_PROTOCOL_COMPLETE_QUEST(117),
		NET_PROTOCOL_STORE_ANIMAL(118),
		NET_PROTOCOL_TAKEOUT_ANIMAL(119),
		NET_PROTOCOL_GET_ANIMAL_BARN(120),
		NET_PROTOCOL_WRITE_WALL(121),
		NET_PROTOCOL_GET_WALL(122),
		NET_PROTOCOL_DEL_WALL(123),
		NET_PROTOCOL_REQ_CASH_DATA(124),
		NET_PROTOCOL_BUY_CASH(125),
		NET_PROTOCOL_INIT_ACCOUNT(126),
		NET_PROTOCOL_SET_OPTION(127),
		NET_PROTOCOL_REQ_INAPP_PRODUCTS(128),
		NET_PROTOCOL_REQ_INAPP_DATA(129),
		NET_PROTOCOL_REQ_INAPP_PURCHASE(130),
		NET_PROTOCOL_FACEBOOK_LIKE(131),
		NET_PROTOCOL_REQ_LOCALIZATION_DATA(132),
		NET_PROTOCOL_GET_MEMBER_DATA(133),
		NET_PROTOCOL_AD_BONUS(134),
		NET_PROTOCOL_INAPP_RECIEPT_AD(135),
		NET_PROTOCOL_INAPP_RECIEPT_GOOGLE(136),
		NET_PROTOCOL_CHECK_ADDITION_DOWNLOAD(137),
		NET_PROTOCOL_REFRESH_MYHUNTERSHOP(138),
		NET_PROTOCOL_KEEP_INVEN_BUILDING(139),
		NET_PROTOCOL_CHECK_GIFT(140),
		NET_PROTOCOL_INAPP_START_GOOGLE(141),
		NET_PROTOCOL_GET_GIFT_LIST(142),
		NET_PROTOCOL_CONFIRM_GIFT(143),
		NET_PROTOCOL_RECIEPT_START_AD(144),
		NET_PROTOCOL_RECIEPT_CONFIRM_AD(145),
		NET_PROTOCOL_INAPP_PRESENT_RECIEPT_AD(146),
		NET_PROTOCOL_INAPP_RECIEPT_SAMSUNG_GLOBAL(147),
		NET_PROTOCOL_KEEP_INVEN_LIST(148),
		NET_PROTOCOL_USE_INVEN_LIST(149),
		NET_PROTOCOL_EXPIRED_QUEST(150),
		NET_PROTOCOL_INAPP_RECIEPT_GOOGLE_CHINA(151),
		NET_PROTOCOL_BUY_FISH(152),
		NET_PROTOCOL_BUY_FISH_LIST(153),
		NET_PROTOCOL_COMPLETE_FISH(154),
		NET_PROTOCOL_COMPLETE_FISH_LIST(155),
		NET_PROTOCOL_USE_SHIP_CASH(156),
		NET_PROTOCOL_GET_FISH_MASTERY_INFO(157),
		NET_PROTOCOL_GET_ADDITION_DATA(158),
		NET_PROTOCOL_COMPLETE_BUILDING_LIST(159),
		NET_PROTOCOL_CONFIRM_LOVE_ANIMAL_LIST(160),
		NET_PROTOCOL_CANCEL_BUFF(161),
		NET_PROTOCOL_REQ_BUFF_DATA(162),
		NET_PROTOCOL_REQ_INVITE_FRIEND_REWARD(163),
		NET_PROTOCOL_INAPP_START_TSTORE(164),
		NET_PROTOCOL_INAPP_CONFIRM_TSTORE(165),
		NET_PROTOCOL_INAPP_START_OLLEH(166),
		NET_PROTOCOL_INAPP_CONFIRM_OLLEH(167),
		NET_PROTOCOL_STEAL_ANIMAL(168),
		NET_PROTOCOL_HELP_ANIMAL(169),
		NET_PROTOCOL_CONFIRM_HELP_ANIMAL_LIST(170),
		NET_PROTOCOL_FEEDING_STEAL_ANIMAL(171),
		NET_PROTOCOL_TOY_INVEST_LOVE_LIST(172),
		NET_PROTOCOL_TOY_MAKE(173),
		NET_PROTOCOL_BUY_TOY(174),
		NET_PROTOCOL_INAPP_START_SAMSUNGAPPS(175),
		NET_PROTOCOL_INAPP_CONFIRM_SAMSUNGAPPS(176),
		NET_PROTOCOL_GET_BREEDING_HOUSE_DATA(177),
		NET_PROTOCOL_SET_BREEDING_HOUSE_ANIMAL(178),
		NET_PROTOCOL_REQUEST_BREEDING_HOUSE(179),
		NET_PROTOCOL_CANCEL_BREEDING_HOUSE(180),
		NET_PROTOCOL_REQ_BREEDING_MATE_DATA(181),
		NET_PROTOCOL_WAIT_REJECT_BREED_LIST(182),
		NET_PROTOCOL_ACCEPT_BREEDING_HOUSE(183),
		NET_PROTOCOL_REFUND_BREEDING_HOUSE(184),
		NET_PROTOCOL_UPDATE_SPECIAL_BREEDING(185),
		NET_PROTOCOL_REQ_OBJECT_COLLECTION_DATA(186),
		NET_PROTOCOL_GET_OBJECT_COLLECTION(187),
		NET_PROTOCOL_GET_OBJ_COLLECTION_REWARD(188),
		NET_PROTOCOL_REFRESH_BREEDING_HOUSE(189),
		NET_PROTOCOL_REQ_GIFT_HOUSE_DATA(190),
		NET_PROTOCOL_GET_GIFT_HOUSE_REWARD(191),
		NET_PROTOCOL_MIGRATION_GUEST_UID(192),
		NET_PROTOCOL_GET_LEVEL_UP_PRESENT(193),
		NET_PROTOCOL_HUB_GUEST_BIND(194),
		NET_PROTOCOL_HUB_GET_GUEST_DATA(195),
		NET_PROTOCOL_HUB_MIGRATION_GUEST_ANDROID(196),
		NET_PROTOCOL_GET_DAILY_BONUS(197),
		NET_PROTOCOL_FACEBOOK_PROMOTION(198),
		NET_PROTOCOL_GET_TAME_ANIMAL_INFO(199),
		NET_PROTOCOL_LEAVE_TAME_ANIMAL(200),
		NET_PROTOCOL_TAME_ANIMAL(201),
		NET_PROTOCOL_BUY_TAME_ANIMAL(202),
		NET_PROTOCOL_GET_TAME_ANIMAL_DATA(203),
		NET_PROTOCOL_HERO_ANIMAL_LV_UP(204),
		NET_PROTOCOL_REQ_HERO_ANIMAL_LV_UP_DATA(205),
		NET_PROTOCOL_USE_HERO_ANIMAL_SKILL(206),
		NET_PROTOCOL_REQ_HERO_SKILL_DATA(207),
		NET_PROTOCOL_GET_SEED_MASTERY_INFO(208),
		NET_PROTOCOL_GET_PRESENT_ALL(209),
		NET_PROTOCOL_SET_BLOCK_USER(210),
		NET_PROTOCOL_GET_BLOCK_USER(211),
		NET_PROTOCOL_REQ_LIKEABILITY_SHOP_DATA(212),
		NET_PROTOCOL_BUY_LIKEABILITY_PRODUCT(213),
		NET_PROTOCOL_GET_RANKING(214),
		NET_PROTOCOL_REQ_EGG_SHOP_DATA(215),
		NET_PROTOCOL_BUY_EGG_SHOP(216),
		NET_PROTOCOL_REQ_PATCH_DATA(217),
		NET_PROTOCOL_GET_TOY_FACTORY_LIST(218),
		NET_PROTOCOL_REFRESH_TOY_LIST(219),
		NET_PROTOCOL_COMPLETE_DAILY_QUEST(220),
		NET_PROTOCOL_HATCHERY_EGG_BUY(221),
		NET_PROTOCOL_HATCHERY_EGG_HATCH(222),
		NET_PROTOCOL_EFFECT_BUY(223),
		NET_PROTOCOL_EFFECT_USE(224),
		NET_PROTOCOL_EFFECT_OPTION(225),
		NET_PROTOCOL_GET_FOLLOWER_LIST(226),
		NET_PROTOCOL_SEARCH_FRIENDS(227),
		NET_PROTOCOL_GET_ACHIEVEMENT(228),
		NET_PROTOCOL_CHECK_ACHIEVEMENT(229),
		NET_PROTOCOL_GET_HERO_ANIMALS(230),
		NET_PROTOCOL_GET_ACHIEVEMENT_REWARD(231),
		NET_PROTOCOL_SELL_INVENTORY(232),
		NET_PROTOCOL_GET_TICKET_BOX(233),
		NET_PROTOCOL_GET_TICKET_BOX_REWARD(234),
		NET_PROTOCOL_GET_TILE_INFO(235),
		NET_PROTOCOL_SET_TILE_STORAGE(236),
		NET_PROTOCOL_GET_TILE_STORAGE(237),
		NET_PROTOCOL_GET_TILE_STORAGE_LIST(238),
		NET_PROTOCOL_GET_SAFARI(239),
		NET_PROTOCOL_SAFARI_MINIGAME_START(240),
		NET_PROTOCOL_SAFARI_MINIGAME_END(241),
		NET_PROTOCOL_SAFARI_MINIGAME_GET_ANIMAL(242),
		NET_PROTOCOL_SAFARI_MINIGAME_BUY_CHANCE(243),
		NET_PROTOCOL_ANIMALS_FOOTPRINTS(244),
		NET_PROTOCOL_SAFARI_GET_CAR(245),
		NET_PROTOCOL_SAFARI_UPGRADE_CAR(246),
		NET_PROTOCOL_NEW_TUTORIAL_PROCESS(247),
		NET_PROTOCOL_SEND_DOWNLOAD_LOG(248),
		NET_PROTOCOL_GET_SPECIAL_REWARD(249),
		NET_PROTOCOL_GET_LUCKY_BAG_LIST(250),
		NET_PROTOCOL_OPEN_LUCKY_BAG(251),
		NET_PROTOCOL_RANDOM_EVENT_REWARD(252),
		NET_PROTOCOL_GET_FRIEND_ADDITION_DATA(253),
		NET_PROTOCOL_BUY_EVENT_ANIMAL_SHOP(254),
		NET_PROTOCOL_COMPLETE_RANDOM_BUILDING(255),
		NET_PROTOCOL_GET_BUFF(256),
		NET_PROTOCOL_GREEN_HOUSE_BUY_FARM(257),
		NET_PROTOCOL_GREEN_HOUSE_CANCEL_FARM(258),
		NET_PROTOCOL_GET_GREEN_HOUSE(259),
		NET_PROTOCOL_SET_GREEN_HOUSE(260),
		NET_PROTOCOL_SET_FAVORITE_FRIEND(261),
		NET_PROTOCOL_CANCEL_FAVORITE_FRIEND(262),
		NET_PROTOCOL_MOVE_ANIMAL_EFFECT(263),
		NET_PROTOCOL_GET_FLAT_RATE_INAPP(264),
		NET_PROTOCOL_GET_STARTER_PACK_DATA(265),
		NET_PROTOCOL_GET_STATER_PACK_AVAIL(266),
		
		/**
		 * This id sits apart from the 50 to 266 block. NET_PROTOCOL_END(501) is the highest order
		 * and marks the end of the list rather than a request.
		 */
		NET_PROTOCOL_TINYFARM_LAUNCH_REFFERER(500),
		NET_PROTOCOL_END(501);
		
		private final int order;
		
		NET_PROTOCOL(int order) {
			this.order = order;
		}
		
		public int getOrder() {
			return order;
		}
		
		// Returns the protocol with the given order value, or null if none matches.
		public static NET_PROTOCOL getNetProtocol(int i32Protocol) {
			
			// values() returns a fresh copy of the constant array on every call, and the scan is
			// linear over more than two hundred entries. For example, 54 matches
			// NET_PROTOCOL_LOGIN partway through the loop, while 4 matches nothing, so the method
			// returns null and callers must check for it.
			for (NET_PROTOCOL protocol : values()) {
				if (protocol.getOrder() == i32Protocol) {
					return protocol;
				}
			}
			
			return null;
		}
	}
	
	/**
	 * The constant names themselves are the protocol strings, matched case-sensitively. The
	 * numbers repeat NET_PROTOCOL's ids: Error(3) equals NET_PROTOCOL_ERROR and Login(54) equals
	 * NET_PROTOCOL_LOGIN. Some ids have no entry here, including 0 to 2, 168 to 172, 174, 177 to
	 * 194, 500 and 501, so name lookups cannot yield them.
	 */
	public static enum STR_PROTOCOL {
		Error(3),
		Access(50),
		Notice(51),
		VersionCheck(52),
		Join(53),
		Login(54),
		BuildingShop(55),
		GetBuildings(56),
		BuyBuilding(57),
		UpgradeBuilding(58),
		BuildingCheck(59),
		SetBuilding(60),
		SetBuildingList(61),
		SellBuilding(62),
		GetBuilding(63),
		BuildingComplete(64),
		AnimalShop(65),
		GetAnimals(66),
		BuyAnimal(67),
		MealAnimal(68),
		MealAnimals(69),
		LoveAnimals(70),
		GrowthCheck(71),
		SellAnimal(72),
		ConfirmLove(73),
		SetAnimal(74),
		SetAnimalList(75),
		GetAnimal(76),
		BreedingAnimal(77),
		BreedingTree(78),
		SeedShop(79),
		GetFarms(80),
		BuySeed(81),
		BuySeeds(82),
		FarmComplete(83),
		FarmsComplete(84),
		GetFarm(85),
		UseCashFarm(86),
		FishShop(87),
		GetShips(88),
		ShipShop(89),
		GetFriends(90),
		AddFriend(91),
		DelFriend(92),
		SearchMember(93),
		RandomMember(94),
		HunterShop(95),
		GetHunters(96),
		BuyHunter(97),
		HuntingComplete(98),
		MyHunterShop(99),
		GetHunterInfo(100),
		UseCashHunter(101),
		GetMailBox(102),
		TakeGiftMail(103),
		SendFreeGift(104),
		GetInventory(105),
		UseInventory(106),
		UseInvenBuilding(107),
		UseInvenAnimal(108),
		AnimalCollectionData(109),
		GetAnimalMastery(110),
		GetAnimalCollection(111),
		GetAnimalMasteryAll(112),
		QuestData(113),
		GetQuests(114),
		TakeQuest_New(115),
		QuestReward_New(116),
		QuestReward(117),
		SetAnimalStorage(118),
		GetAnimalStorage(119),
		GetAnimalStorageList(120),
		WriteWall_New(121),
		GetWall(122),
		DelWall(123),
		CashShop(124),
		BuyCashProduct(125),
		InitMember(126),
		SetGameOption(127),
		InAppProducts(128),
		InAppData(129),
		Receipt(130),
		FacebookLike(131),
		LocalizationData(132),
		GetMemberData(133),
		AdBonus(134),
		ReceiptInAppProduct_AD(135),
		ReceiptInAppProduct_Google(136),
		PatchFiles(137),
		UpdateHunterShop(138),
		SetInventory(139),
		PresentStart(140),
		ReceiptPresent_Google(141),
		GetPresentBox(142),
		GetPresent(143),
		ReceiptStart_AD(144),
		ReceiptConfirm_AD(145),
		ReceiptPresent_AD(146),
		ReceiptInAppProduct_Samsung(147),
		SetInventorys(148),
		UseInvenBuildingList(149),
		DelQuest(150),
		ReceiptInAppProduct_Google_China(151),
		BuyFish(152),
		BuyFishes(153),
		ShipComplete(154),
		ShipsComplete(155),
		UseCashShip(156),
		GetFishMastery(157),
		GetAdditionData(158),
		BuildingsComplete(159),
		ConfirmLoves(160),
		DelBuff(161),
		BuffData(162),
		FriendPromotion(163),
		ReceiptStart_Tstore(164),
		ReceiptConfirm_Tstore(165),
		ReceiptStart_Olleh(166),
		ReceiptConfirm_Olleh(167),
		
		/**
		 * This stands alone between gaps; ids 168 to 172 and 174 have no string name in this enum.
		 */
		ToyMaker_New(173),
		
		ReceiptStart_SamsungApps(175),
		ReceiptConfirm_SamsungApps(176),

		/**
		 * The sequence resumes at 195 and skips 177 to 194. From here to the end, each
		 * STR_PROTOCOL number matches a NET_PROTOCOL constant of the same number.
		 */
		GetGuestInfo(195),
		HubGuestMigration_Android(196),
		GetDailyBonus(197),
		FacebookPromotion(198),
		GetTameAnimal(199),
		LeaveTameAnimal(200),
		TameAnimal(201),
		BuyTameAnimal(202),
		TameAnimalData(203),
		HeroAnimalLvUp(204),
		HeroAnimalData(205),
		UseAnimalSkill(206),
		AnimalSkillLvTable(207),
		GetSeedMastery(208),
		GetPresentAll(209),
		SetBlockUser(210),
		GetBlockUserList(211),
		LikeabilityShop(212),
		BuyLikeabilityProduct(213),
		GetRanking(214),
		EggShop(215),
		BuyEgg(216),
		PlanData(217),
		GetToyFactory(218),
		UpdateToyFactory(219),
		DailyQuestReward(220),
		BuyProduct(221),
		HatchEgg(222),
		BuyAnimalEffect(223),
		UseAnimalEffect(224),
		UseAnimalOption(225),
		GetFollower(226),
		SearchFriends(227),
		
		GetAchievement(228),
		AchievementCheck(229),
		GetHeroAnimals(230),
		AchievementReward(231),
		
		SellInventoryProduct(232),
		
		GetTicketBox(233),
		TicketBoxReward(234),
		GetTile(235),
		SetTileStorage(236),
		GetTileStorage(237),
		GetTileStorageList(238),
		
		GetSafari(239),
		SafariStart(240),
		SafariEnd(241),
		SafariReward(242),
		SafariChance(243),
		GetSafariMarkCount(244),
		GetSafariCar(245),
		UpgradeSafariCar(246),
		TutorialQuestReward(247),
		
		CheckFileDownLoad(248),
		GetSpecialReward(249),
		GetLuckyBagList(250),
		GetLuckyBag(251),
		RandomQuestReward(252),
		GetFriendAdditionData(253),
		BuyEventAnimal(254),
		BuildingLoveComplete(255),
		GetBuff(256),
		BuyFarm(257),
		CancelFarms(258),
		GetGreenHouse(259),
		SetGreenHouse(260),
		SetFavoriteFriend(261),
		CancelFavoriteFriend(262),
		MoveAnimalEffect(263),
		GetFlatRateInapp(264),
		GetStarterPackData(265),
		GetMemberStarterPack(266);
		
		/**
		 * This is the protocol number shared with NET_PROTOCOL, not the constant's position in
		 * this enum.
		 */
		private final int order;
		
		STR_PROTOCOL(int order) {
			this.order = order;
		}
		
		public int getOrder() {
			return order;
		}
		
		// Returns the order of the protocol whose name matches, or -1 if none matches.
		public static int getOrderByName(String name) {
			
			for (STR_PROTOCOL protocol : values()) {
				// The enum does not override toString(), so this compares against the declared
				// constant name. A null name makes equals return false every time, so null yields
				// -1 here and null from getByName.
				if (protocol.toString().equals(name)) {
					return protocol.getOrder();
				}
			}
			
			// No constant has an order below 3, so -1 cannot be confused with a real protocol
			// number.
			return -1;
		}
		
		/**
		 * This finds the constant by exact name and returns null when nothing matches, where
		 * valueOf would throw IllegalArgumentException. For example, "GetSafari" yields the
		 * constant with order 239, and "getsafari" yields null.
		 */
		public static STR_PROTOCOL getByName(String name) {
			
			for (STR_PROTOCOL protocol : values()) {
				if (protocol.toString().equals(name)) {
					return protocol;
				}
			}
			
			return null;
		}
	};
	
	/**
	 * This is a mutable process-wide flag that starts false. Nothing in this class changes it, so
	 * its value depends entirely on other code assigning it.
	 */
	public static boolean blClientUpdateAlertShow = false;
}
