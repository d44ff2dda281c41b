package unnamed;

/**
 * The UI's plain labels and messages (one table; Texts, UiText and Config were the same table),
 * the image pack names and the resource folders.
 */
public final class Strings {
    // Soft keys and menu entries
    public static final String backLabel = "Back";
    public static final String okText = "OK";
    public static final String selectLabel = "Select";
    public static final String cancelLabel = "Cancel";
    public static final String petRaceLabel = "Pet race";
    public static final String betLabel = "Bet";
    public static final String upgradeLabel = "Upgrade";
    public static final String costLabel = "Cost: ";
    public static final String placePrefix = "Place: ";
    public static final String infoPrefix = "Owner: ";
    public static final String suffix = ".";
    public static final String objectsPack = "objects";
    public static final String closeLabel = "Close";
    public static final String confirm = "Confirm";
    public static final String settingsLabel = "Settings";
    public static final String optionsLabel = "Options";
    public static final String menuLabel = "Menu";
    public static final String start = "Start";
    public static final String exitLabel = "Exit";
    public static final String leaveLabel = "Leave";
    public static final String continueLabel = "Continue";
    public static final String sendLabel = "Send";
    public static final String submitLabel = "Submit";
    public static final String discardLabel = "Lay down";
    public static final String updateLabel = "Update";
    public static final String resetText = "Reset";
    public static final String deleteLabel = "Delete";
    public static final String chat = "Chat";
    public static final String playLabel = "Play";
    public static final String drawLabel = "Draw";
    public static final String wait = "Wait";
    public static final String none = "None";
    public static final String message = "Message";
    public static final String labelFirst = "Open";
    public static final String labelSecond = "Next";
    public static final String kickLabel = "Kick";
    public static final String playersLabel = "Players";
    public static final String helpLabel = "Help";
    public static final String readyText = "Ready";
    public static final String numberEntry = "Number keys";
    public static final String textEntry = "Text keys";
    public static final String homeText = "Home";

    // Carousel and grid menu
    public static final String navigateText = "Go to";
    public static final String sendPlayerText = "Send to player";
    public static final String playerTabText = "Player";
    public static final String mapTabText = "Map";
    public static final String inventoryText = "Inventory";
    public static final String startGameText = "Play";
    public static final String restartText = "Restart";
    public static final String selectActorText = "Select avatar";
    public static final String quitText = "Quit";
    public static final String openMenuText = "Open menu";
    public static final String saveText = "Save";
    public static final String specialActorText = "Special avatar";
    public static final String reloadText = "Reload";
    public static final String colorText = "Colour";
    public static final String actionsText = "Actions";
    public static final String playerMenuText = "Player menu";
    public static final String friendsText = "Friends";
    public static final String tabItems = "Items";
    public static final String tabLevels = "Levels";
    public static final String tabStats = "Stats";
    public static final String actionTitle = "Action";
    public static final String defaultTabTitle = "All";
    public static final String openTabPrefix = "To ";
    public static final String listTitle = "List";
    public static final String headerPrefix = "Server";
    public static final String levelText = "Level ";
    public static final String positionLabel = "Position: ";
    public static final String ownerLabel = "Owner";
    public static final String valueLabel = "Value";
    public static final String fullWidthText = "Full";
    public static final String NAME_SUFFIX = "'s";

    // The player's profile panels
    public static final String[] profileTabs = {"Status", "Attributes", "Reward", "Item"};
    public static final String nameLabel = "Name: ";
    public static final String[] bonusLabels = {"Bonus: ", "Extra: "};
    public static final String detailLabel = "Detail: ";
    public static final String[] attributeLabels = {"Level ", "Health", "Attack", "Defense", "Agility", "Luck"};
    public static final String countLabel = "Amount: ";
    public static final String effectLabel = "Effect";

    // The new avatar (MainMenu)
    public static final String gameTitle = "New avatar";
    public static final String menuTitle = "Keep this avatar?";
    public static final String menuOption1 = "Yes";
    public static final String menuOption2 = "OK";
    public static final String[] avatarRows = {"Style ", "Outfit "};

    // Messages
    public static final String pleaseWait = "Please wait...";
    public static final String openingStatus = "Opening...";
    public static final String loadingStatus = "Loading...";
    public static final String loadFailedMessage = "Could not load the list.";
    public static final String resetPrompt = "Reset the settings?";
    public static final String exitPrompt = "Leave the game?";
    public static final String confirmBackText = "Leave the table?";
    public static final String notEnoughText = "Not enough players.";
    public static final String itemMissingMessage = "You have no such item.";
    public static final String[] farmMenuLabels = {"Animals", "Care for all", "Medicine", "Feed", "Stock", "Farm grid"};
    public static final String upgradeTitle = "Upgrading ";
    public static final String[] upgradeNames = {"barn", "pen", "well", "fence", "house", "shed", "pond", "field"};
    public static final String timeUpText = "Time is up.";
    public static final String numberPrompt = "Enter a number";
    public static final String textPrompt = "Enter a text";
    public static final String leftText = " left the table.";
    public static final String castingText = "Casting...";
    public static final String castFailedText = "Missed!";
    // The lucky wheel's button (spin, wait, take the prizes) and prize units
    public static final String normalLabel = "Spin";
    public static final String bonusLabel = "Wait";
    public static final String jackpotLabel = "Take";
    /** Asked before the automatic spins of a wheel (NavigateAction). */
    public static final String spinTitle = "Spin the wheel automatically?";
    public static final String coinLabel = " coins";
    public static final String gemLabel = " gems";
    public static final String unknownTask = "Unknown task";
    public static final String notConnected = "Cannot connect to the server.";
    public static final String connectionLost = "The connection to the server was lost.";
    public static final String[] emptyNameErrors = {"Enter a name.", "Enter the second text."};

    // Tile game
    public static final String tooManyTiles = "Too many tiles.";
    public static final String notEnoughTiles = "Not enough tiles.";
    public static final String invalidMeld = "Not a valid set.";
    public static final String notYourTurn = "Not your turn.";
    public static final String tooManyDiscards = "Too many to discard.";
    public static final String noTileSelected = "No tile selected.";
    public static final String cannotPlace = "Cannot place it there.";
    public static final String invalidTile = "Not a valid tile.";
    public static final String cannotClaim = "Cannot take this tile.";
    public static final String bubblePass = "Pass";
    public static final String bubbleTurn = "Winner";
    public static final String bubbleWait = "Lost";
    public static final String bubbleWin = "Win!";
    public static final String bubbleDone = "Done";

    // The home (MapEditScene)
    public static final String timeLabel = "Time: ";
    public static final String place = "Place";
    public static final String done = "Done";
    public static final String put = "Put";
    public static final String yes = "Yes";
    public static final String no = "No";
    public static final String members = "Members";
    public static final String team = "Team";
    public static final String decorate = "Decorate";
    public static final String units = "Visitors";
    public static final String rename = "Rename";
    public static final String roomName = "Home name";
    public static final String move = "Move";
    public static final String rotate = "Rotate";
    public static final String remove = "Remove";
    public static final String objects = "Furniture";
    public static final String floorTiles = "Floor and walls";
    public static final String editObjects = "Arrange";
    public static final String noObject = "There is nothing here.";
    public static final String confirmRemove = "Sell this object?";
    public static final String alreadyPlaced = "There is one of these here already.";
    public static final String needWall = "Wall objects go on the floor by a wall.";
    public static final String noFriends = "None of your friends is at home.";
    public static final String confirmPrompt = "Change the home's settings?";
    public static final String unitsTitle = "Home access";
    public static final String[][] unitsHint = {{"Visitor"}, {"Password"}, {"Again"}};
    public static final String fillAll = "Fill in every field.";
    // 13-card game
    public static final String roomLabel = "Table ";
    public static final String pass = "Pass";
    public static final String emptyPass = "...";
    public static final String confirmPass = "Pass this turn?";
    public static final String mustIncludeLowest = "Play the 3 of spades first.";
    public static final String cannotBeat = "That does not beat the table.";
    public static final String firstTurnSuffix = " starts.";
    public static final String rankPrefix = "Place ";
    public static final String defaultMessage = "Won at once!";
    // the names of classifyHand's patterns 0..6
    public static final String[] handNames = {"Single", "Run", "Pair", "Three", "Three pairs",
        "Four pairs", "Four of a kind"};

    // Tables
    // the game hall's entries: the four table games, then close
    public static final String[] labels = {"Cards", "Rummy", "Match", "Slots", "Close"};
    public static final String[][] settingLabels = {
        {"Off", "On", "Hide names"},
        {"Off", "On", "Hide markers"},
        {"", "", "Volume"},
        {"Off", "On", "Show names"},
        {"Off", "On", "Server list 2"}
    };
    public static final String[] soundLabels = {"Low", "Medium", "High"};
    // The shop and the items
    public static final String buyLabel = "Buy";
    public static final String useLabel = "Use";
    public static final String sellLabel = "Sell";
    public static final String useItemPrompt = "Sell this item?";
    public static final String[] confirmMessages = {"Wear this item?", "Take this item off?"};
    public static final String kind10Label = "Body: ";
    public static final String kind20Label = "Clothes: ";
    public static final String kind40Label = "Hat: ";
    public static final String kind50Label = "Pet: ";
    public static final String descPrefix = "About: ";
    public static final String[] statLabels = {"Level: "};
    public static final String[] statsLabels = {"Level", "Points", "Extra", "Rate: "};
    public static final String[] optionLabels = {"Easy", "Normal", "Hard"};
    // AutoRunner's tasks 4, 5, 7 and 8 ([6], [7], [9], [10]) under the auto list's names for the
    // trader's actions they send (wapviphack3's form, wapviphack2.mauto)
    public static final String[] taskNames = {
        "Task 1", "Task 2", "Task 3", "Task 4", "Task 5", "Task 6",
        "Gh\u00E9p Kim C\u01B0\u01A1ng Hy V\u1ECDng", "Gh\u00E9p K.C.H.V + K.C.T", "Task 9",
        "B\u00E1n Kim C\u01B0\u01A1ng Xanh", "B\u00E1n Ng\u1ECDc Huy\u1EC1n B\u00ED"
    };

    // Image packs (folders /pack/<name>, see ResourcePack) and resource folders
    public static final String battlePackName = "battle";
    public static final String wheelPack = "wheel";
    public static final String menuPack = "menu";
    public static final String editorPack = "edit";
    public static final String resourcePackName = "level";
    public static final String fadePack = "fade";
    public static final String bubbleResources = "bubble";
    public static final String resource = "board";

    /** Folder of the per-resolution images ("/on/*.on"). */
    public static String getBasePath() {
        return "/res";
    }

    /** Folder of the splash image. */
    public static String getPrefix() {
        return "/";
    }

    /** Unit after the detail value of a profile. */
    public static String detailSuffix() {
        return "pts";
    }

    /** The money shown under a player at a card table. */
    public static String currencyName() {
        return "coins";
    }

    /** Unit after a time in seconds. */
    public static String unitSuffix() {
        return "s";
    }

    public static String[][] getTutorialTexts() {
        return new String[][] {
            {"Welcome! This is your home."}, {"Pick this item."}, {"Pick the next item."},
            {"Pick the next item."}, {"Pick the next item."}, {"Pick the last item."}
        };
    }

    public static String[][] getFirstHints() {
        return new String[][] {{"This is the map."}, {"Walk with the arrow keys."}, {"Press Fire to talk."}};
    }

    public static String[][] getSecondHints() {
        return new String[][] {{"This is the shop."}, {"Choose an item."}, {"Buy it here."}};
    }

    public static String[][] getSceneHints() {
        return new String[][] {{"Go this way."}, {"Go on."}, {"Go on."}, {"Here it is."}};
    }

    public static String[][] getThirdHints() {
        return new String[][] {{"Open the menu."}, {"Choose an action."}, {"Well done."}};
    }

    // match-3 duel: a line of the score box
    public static final String gainLabel = "won";
    public static final String lossLabel = "lost";
    public static final String pointsSuffix = " pts";

    public static String[][] getHudHints() {
        return new String[][] {
            {"Your level."}, {"Your money."}, {"Your energy."}, {"The menu."}, {"Chat."},
            {"Friends."}, {"The map."}
        };
    }

    public static String[][] getEndHints() {
        return new String[][] {{"Press here to finish."}, {"You are ready."}};
    }

    public static String[][] getFourthHints() {
        return new String[][] {{"Your farm."}, {"Plant here."}, {"Water here."}, {"Harvest here."}};
    }

    public static String[] getFinalTexts() {
        return new String[] {"The tutorial is over. Have fun!"};
    }
}
