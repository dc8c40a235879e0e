/*
 * Immutable record of a submitted score: leaderboard, optional tournament, player, raw score, tag,
 * and whether the score became the player's new best. Callers without a tournament use the
 * five-argument constructor.
 */
package com.renlavel.android.gms.games.leaderboard;

/**
 * Result of a score submission: the score sent and whether it beat the player's stored best.
 */
public final class ScoreSubmissionData {

    private final String leaderboardId;
    private final String tournamentId;
    private final String playerId;
    private final long rawScore;
    private final String scoreTag;
    private final boolean newBest;

    public ScoreSubmissionData(String leaderboardId, String playerId, long rawScore, String scoreTag, boolean newBest) {
        // Delegates with an empty tournament id, so objects built this way never return null from
        // getTournamentId.
        this(leaderboardId, "", playerId, rawScore, scoreTag, newBest);
    }

    public ScoreSubmissionData(String leaderboardId, String tournamentId, String playerId, long rawScore,
            String scoreTag, boolean newBest) {
        this.leaderboardId = leaderboardId;
        this.tournamentId = tournamentId;
        this.playerId = playerId;
        this.rawScore = rawScore;
        this.scoreTag = scoreTag;
        this.newBest = newBest;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public String getTournamentId() {
        return tournamentId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public long getRawScore() {
        return rawScore;
    }

    public String getScoreTag() {
        return scoreTag;
    }

    /**
     * Only reports the flag fixed at construction; nothing here compares rawScore with any earlier
     * value.
     */
    public boolean isNewBest() {
        return newBest;
    }
}
