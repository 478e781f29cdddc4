/*
 * Holds the game's fixed text: a privacy policy link, a disclaimer, control help, a long
 * description and the messages shown when a level is completed. The class is final and has no
 * methods. Every field is public, static and not final, so any code can read or reassign it, and a
 * change is seen everywhere.
 */
package com.dortavex.RushOnRail;

/**
 * Simple game constants
 */
public final class GameTexts {

    /**
     * Not final, so callers can swap this link at runtime.
     */
    public static String privacyPolicyUrl = "http://studio.example/privacypolicy.html";
    public static String disclaimer = "This game is developed purely for fun by NOVA APPS.";

    /**
     * Each piece but the last ends in a space, so sentences stay apart when the pieces are joined
     * into one string.
     */
    public static String controlsInstructions = "Press left/touch on left side to change the left track(left jump). "
            + "Press Right / touch on right side to change right track(right jump). "
            + "Collect Stars to gain more score. Press Up key / touch on UP of "
            + "player to jump the player(UP Jump). BeCarfuly with trains and some "
            + "hurdels which is on the track.";

    public static String gameDescription = "Do you like run on rail track? Yes “Rush On Rail” is very famous game of trains in which you have to run on the track and collect the stars but there is lots of hurdles so be careful with them. Trains are coming on track so you have to escape from trains else it can cause of game over.Enjoy A very interesting game, you will really enjoy it. Give your valuable feedback \u2026\u2026\u2026\u2026\u2026.Its really FREE by Nova Apps so EnjoY..";

    /**
     * Holds ten entries, so valid indexes are 0 to 9 and any other index throws
     * ArrayIndexOutOfBoundsException. Entry 0 has its own text, and entries 1 to 9 are identical.
     */
    public static String[] levelCompletedMessages = {
        "Level Successfully Completed.collect the gifts and power and try to kill devil and complete level to proceed Next level.Press any key / Touch on screen.",
        "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
        "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
        "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
        "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
        "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
        "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
        "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
        "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen.",
        "Level Successfully Completed.Destroy only enemy ships and achive 100 points for the Next level.Press any key / Touch on screen."
    };
}
