/*
 * Wraps one SQLite database file for a phrasal-verb quiz: it reads questions, stores and reads
 * quiz records with their wrong answers, looks up verb entries and keeps a bookmark list. The
 * constructor only builds the helper, and open() must run before any query or insert because every
 * method uses the db field that open() sets. Most readers return a cursor already moved to its
 * first row, so a caller can read row 0 at once but must check the count when nothing matched. The
 * record and record_wrongAns tables share the rid value, which removeRecord uses to clear both
 * together.
 */
package tc.engsoft.QA2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdapter {

    /**
     * Columns of the questions table; KEY_Q_PH_VERB has the same value as KEY_PH_VERB, so
     * questions and verb entries are linked by the phrasal verb text.
     */
    public static final String KEY_QID = "qid";
    public static final String KEY_QUESTION = "question";

    public static final String KEY_ansA = "ansA";
    public static final String KEY_ansB = "ansB";
    public static final String KEY_ansC = "ansC";
    public static final String KEY_ansD = "ansD";
    public static final String KEY_ansE = "ansE";
    public static final String KEY_ansF = "ansF";
    public static final String KEY_MODELANS = "modelans";
    public static final String KEY_SCORE = "score";
    public static final String KEY_DIFFICULTY = "difficulty";
    public static final String KEY_Q_PH_VERB = "ph_verb";

    /**
     * Columns of the record table; the score column reuses KEY_SCORE from the questions list.
     */
    public static final String KEY_RID = "rid";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_MAXCOMBO = "maxcombo";
    public static final String KEY_CORRECT = "correct";
    public static final String KEY_INCORRECT = "incorrect";
    public static final String KEY_MODE = "mode";

    /**
     * Columns of record_wrongAns; KEY_W_RID holds the same "rid" value as KEY_RID, which ties each
     * wrong answer to its record row.
     */
    public static final String KEY_W_RID = "rid";
    public static final String KEY_W_QID = "qid";
    public static final String KEY_W_CHOSENANS = "chosenAns";
    public static final String KEY_W_MODELANS = "modelAns";

    /**
     * Columns of the read table, which holds one row per phrasal verb entry, grouped under a base
     * verb and numbered by re_id.
     */
    public static final String KEY_VERB = "verb";
    public static final String KEY_RE_ID = "re_id";
    public static final String KEY_MEANING = "meaning";
    public static final String KEY_MEANING_CH = "meaning_ch";
    public static final String KEY_PH_VERB = "ph_verb";
    public static final String KEY_SENTENCE = "sentence";
    public static final String KEY_SENTENCE_CH = "sentence_ch";
    public static final String KEY_MEANING_SCH = "meaning_sch";
    public static final String KEY_SENTENCE_SCH = "sentence_sch";

    public static final String KEY_BK_ID = "bk_id";
    public static final String KEY_BK_VERB = "bk_verb";

    /**
     * Passed to SQLiteOpenHelper; since onUpgrade does nothing, raising it would run no migration.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Null-free after construction, while db stays null until open() is called.
     */
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    private final Context context;

    private static final String DATABASE_QUESTION_TABLE = "questions";
    private static final String DATABASE_RECORD_TABLE = "record";
    private static final String DATABASE_RECORD_WRONGANS_TABLE = "record_wrongAns";
    private static final String DATABASE_READ_TABLE = "read";
    private static final String DATABASE_BOOKMARK_TABLE = "bookmark";

    /**
     * Creates no connection here; the file named DB_NAME is opened only when open() calls
     * getWritableDatabase.
     */
    public DBAdapter(Context ctx, String DB_NAME) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context, DB_NAME);
    }

    /**
     * onCreate and onUpgrade are empty, so no tables are built here and the five tables named
     * above must already exist in the database file.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context, String DB_NAME) {
            super(context, DB_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }

    //open and close
    public DBAdapter open() throws SQLException {
        /**
         * Open the database, if cannot be opened, try to create a new instance of
         * the database. If it cannot be created, throw an exception to signal the
         * failure.
         */
        db = DBHelper.getWritableDatabase();
        // Returning this lets a caller chain open() onto the constructor.
        return this;
    }

    public void close() {
        // Closing the helper also closes db, so open() is needed again before further use.
        DBHelper.close();
    }

    // question
    public Cursor getAllQuestions()//retrieve all questions
    {
        // Unlike the other readers, this cursor is not moved to its first row, so callers must
        // call moveToFirst or moveToNext before reading.
        return db.query(DATABASE_QUESTION_TABLE, new String[]{KEY_QID,
                        KEY_QUESTION, KEY_ansA, KEY_ansB, KEY_ansC,
                        KEY_ansD, KEY_ansE, KEY_ansF, KEY_MODELANS, KEY_SCORE,
                        KEY_DIFFICULTY, KEY_Q_PH_VERB}, null,
                null, null, null, null);
    }

    /**
     * rowId is joined straight into the WHERE text, so it matches at most the rows whose qid
     * equals that number; the caller owns and closes the cursor.
     */
    public Cursor getQuestion(long rowId) throws SQLException//retrieve the question with specific ID.
    {

        Cursor mCursor =
                db.query(true, DATABASE_QUESTION_TABLE, new String[]{KEY_QID,
                                KEY_QUESTION, KEY_ansA, KEY_ansB, KEY_ansC,
                                KEY_ansD, KEY_ansE, KEY_ansF, KEY_MODELANS, KEY_SCORE,
                                KEY_DIFFICULTY, KEY_Q_PH_VERB}, KEY_QID + "=" + rowId, null,
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }



    public Cursor getdifficultyQuestion(long score, String list) throws SQLException//retrieve the questions within 25 of the given difficulty, excluding the listed IDs.
    {   
        // The window is inclusive on both ends: a score of 100 gives difficulty 75 to 125.
        long upper = 25 + (score);
        long lower = -25 + (score);
        // list is pasted inside NOT IN (...), so it must be comma-separated qid values such as
        // "3,7,12" to keep the SQL valid.
        Cursor mCursor =
                db.query(true, DATABASE_QUESTION_TABLE, new String[]{KEY_QID,
                                KEY_QUESTION, KEY_ansA, KEY_ansB, KEY_ansC,
                                KEY_ansD, KEY_ansE, KEY_ansF, KEY_MODELANS, KEY_SCORE,
                                KEY_DIFFICULTY, KEY_Q_PH_VERB}, KEY_DIFFICULTY +"<=" + upper + " AND "
                        + KEY_DIFFICULTY + ">=" + lower + " AND " + KEY_QID + " not in (" +list +")", null,
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }


    /**
     * Same exclusion rule as the overload above, but with no difficulty window, so it can return
     * any question not yet listed.
     */
    public Cursor getdifficultyQuestion(String list) throws SQLException//retrieve the questions excluding the listed IDs.
    {   
        Cursor mCursor =
                db.query(true, DATABASE_QUESTION_TABLE, new String[]{KEY_QID,
                                KEY_QUESTION, KEY_ansA, KEY_ansB, KEY_ansC,
                                KEY_ansD, KEY_ansE, KEY_ansF, KEY_MODELANS, KEY_SCORE,
                                KEY_DIFFICULTY, KEY_Q_PH_VERB}, KEY_QID + " not in (" +list +")", null,
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }


    //inserting records
    public long insertRecord(String maxcombo, String score, String timestamp, String correct, String incorrect, int mode) {
        // Every field except mode is passed as a String, so SQLite stores it according to the
        // column's declared type.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_MAXCOMBO, maxcombo);
        initialValues.put(KEY_SCORE, score);
        initialValues.put(KEY_TIMESTAMP, timestamp);
        initialValues.put(KEY_CORRECT, correct);
        initialValues.put(KEY_INCORRECT, incorrect);
        initialValues.put(KEY_MODE, mode);

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return db.insert(DATABASE_RECORD_TABLE, null, initialValues);
    }

    public Cursor getAllRecords()//retrieve all records.
    {
        // Records come back in table order; no ORDER BY is given.
        Cursor mCursor = db.query(DATABASE_RECORD_TABLE, new String[]{
                KEY_RID, KEY_SCORE, KEY_TIMESTAMP, KEY_MAXCOMBO, KEY_CORRECT,
                KEY_INCORRECT, KEY_MODE}, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    public Cursor getRecord(String rowId) throws SQLException//retrieve the record with specific rid.
    {

        // rowId is joined unquoted into the WHERE text, so it should be the numeric rid as text,
        // for example "5".
        Cursor mCursor =
                db.query(DATABASE_RECORD_TABLE, new String[]{KEY_RID, KEY_SCORE,
                                KEY_TIMESTAMP, KEY_MAXCOMBO, KEY_CORRECT,
                                KEY_INCORRECT, KEY_MODE}, KEY_RID + "=" + rowId, null,
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    //inserting wrongRecords
    public long insertWrongRecord(int rid, int qid, String chosenAns, String modelAns) {
        // rid should be the id returned by insertRecord, so getWrongRecord and removeRecord can
        // find this row later.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_W_RID, rid);
        initialValues.put(KEY_W_QID, qid);
        initialValues.put(KEY_W_CHOSENANS, chosenAns);
        initialValues.put(KEY_W_MODELANS, modelAns);

        return db.insert(DATABASE_RECORD_WRONGANS_TABLE, null, initialValues);
    }

    public Cursor getWrongRecord(String rowId) throws SQLException//retrieve the wrongRecord with specific rid.
    {

        // The distinct flag folds identical wrong-answer rows for one record into one row.
        Cursor mCursor =
                db.query(true, DATABASE_RECORD_WRONGANS_TABLE, new String[]{
                        KEY_W_RID, KEY_W_QID, KEY_W_CHOSENANS, KEY_W_MODELANS}, KEY_W_RID + "=" + rowId, null,
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    public Cursor getphVerb(String ph_verb) throws SQLException//retrieve the phrasal verbs that contains ph_verb
    {
        // ORDER BY is written inside the selection string after the LIKE placeholder, and the
        // argument is wrapped in % signs, so "up" matches every phrasal verb containing "up",
        // sorted by that text.
        Cursor mCursor =
                db.query(true, DATABASE_READ_TABLE, new String[]{KEY_PH_VERB,
                                KEY_MEANING, KEY_MEANING_CH, KEY_SENTENCE,
                                KEY_SENTENCE_CH, KEY_MEANING_SCH, KEY_SENTENCE_SCH},
                        KEY_PH_VERB + " LIKE ?" + " ORDER BY " + KEY_PH_VERB, new String[]{"%" + ph_verb + "%"},
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


    public boolean removeRecord(String rid) throws SQLException {//delete the wrong answers of a record and mark the record as removed (mode 100).
        // The mode is stored as the text "100", which marks a record as removed while keeping its
        // row.
        ContentValues args = new ContentValues();
        args.put(KEY_MODE, "100");
        // Wrong answers go first, so they are deleted even if no record row matches; the return
        // value only reports whether the update touched at least one record.
        db.delete(DATABASE_RECORD_WRONGANS_TABLE, KEY_W_RID + "=" + rid, null);

        return db.update(DATABASE_RECORD_TABLE, args, KEY_RID + "=" + rid, null) > 0;
    }

    public Cursor getFrequentMistakesRecord(int t) throws SQLException//get frequently mistaken questions
    {

        // Groups wrong answers by qid, keeps groups seen more than t times, sorts by count
        // descending and caps at 30 rows; with t = 2 a question must be missed at least 3 times.
        // rid and modelAns come from one row of each group.
        Cursor mCursor =
                db.query(true, DATABASE_RECORD_WRONGANS_TABLE, new String[]{
                                KEY_W_RID, KEY_W_QID, KEY_W_MODELANS, "COUNT(*)"}, null, null, KEY_W_QID, "count(*) > " + t, "count(*) DESC", "30");
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getChosenAnsFrequentMistakesRecord(int qid) throws SQLException//get the chosen wrong answers recorded for the given question.
    {

        // Distinct, so each wrong choice made on this question appears once, whatever its count.
        Cursor mCursor =
                db.query(true, DATABASE_RECORD_WRONGANS_TABLE, new String[]{
                                KEY_W_CHOSENANS}, KEY_W_QID + "=" + qid, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getVerbList() throws SQLException//retrieve the list of verbs
    {
        // Distinct verbs sorted by verb; many phrasal verb rows share one base verb, so this folds
        // them to one row each.
        Cursor mCursor =
                db.query(true, DATABASE_READ_TABLE, new String[]{KEY_VERB},
                        null, null, null, null, KEY_VERB, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getVerbList(int index) throws SQLException//retrieve the list of 50 verbs.
    {
        // The range is re_id > index-50 and re_id < index+1, so index 50 covers re_id 1 to 50 and
        // index 100 covers 51 to 100. Duplicate verbs in that range fold together, so fewer than
        // 50 rows can come back.
        Cursor mCursor =
                db.query(true, DATABASE_READ_TABLE, new String[]{KEY_VERB},
                        KEY_RE_ID + " < " + Integer.toString(index + 1)
                                + " AND " + KEY_RE_ID + " > "
                                + Integer.toString(index - 50), null, null, null,
                        KEY_VERB, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor searchVerb(String verb) throws SQLException//retrieve the verbs that contains verb.
    {
        // Same LIKE pattern as getphVerb, but on the base verb column, returning distinct base
        // verbs.
        Cursor mCursor =
                db.query(true, DATABASE_READ_TABLE, new String[]{KEY_VERB},
                        KEY_VERB + " LIKE ?" + " ORDER BY " + KEY_VERB, new String[]{"%" + verb + "%"},
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getVerb_ch(String verb) throws SQLException//retrieve the verb information without the _sch columns.
    {
        // Returns seven columns; getVerb adds the two _sch columns at the end, so column positions
        // 0 to 6 match in both.
        Cursor mCursor =
                db.query(true, DATABASE_READ_TABLE, new String[]{KEY_RE_ID,
                                KEY_VERB, KEY_PH_VERB, KEY_MEANING, KEY_MEANING_CH,
                                KEY_SENTENCE, KEY_SENTENCE_CH}, KEY_VERB + "=?",
                        new String[]{String.valueOf(verb)}, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getVerb(String verb) throws SQLException//retrieve the verb information.
    {
        // Exact match through a bound argument, returning every phrasal verb row under this base
        // verb.
        Cursor mCursor =
                db.query(true, DATABASE_READ_TABLE, new String[]{KEY_RE_ID,
                                KEY_VERB, KEY_PH_VERB, KEY_MEANING, KEY_MEANING_CH,
                                KEY_SENTENCE, KEY_SENTENCE_CH, KEY_MEANING_SCH, KEY_SENTENCE_SCH}, KEY_VERB + "=?",
                        new String[]{String.valueOf(verb)}, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public long insertBookmark(String verb) {
        // No existing-row test is made here; checkBookmark lets a caller see whether the verb is
        // already stored.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_BK_VERB, verb);

        return db.insert(DATABASE_BOOKMARK_TABLE, null, initialValues);
    }

    public Cursor checkBookmark(String verb) throws SQLException//check if the verb has already been bookmarked.
    {
        // A cursor count above zero means the verb is bookmarked; an empty cursor means it is not.
        Cursor mCursor =
                db.query(true, DATABASE_BOOKMARK_TABLE, new String[]{KEY_BK_VERB},
                        KEY_BK_VERB + "=?", new String[]{String.valueOf(verb)}, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * The LIMIT clause rides on the orderBy string as "LIMIT index-20, 20", so index 20 gives
     * offset 0 and up to 20 rows, and index 40 gives offset 20 and up to 20 rows.
     */
    public Cursor getBookmarkedVerbList(int index) throws SQLException//retrieve the list of bookmarked verbs.
    {
        // Distinct rows are sorted by bk_verb before the LIMIT is applied, so each page is an
        // alphabetical slice.
        Cursor mCursor =
                db.query(true, DATABASE_BOOKMARK_TABLE, new String[]{KEY_BK_VERB},
                        null, null, null, null,
                        KEY_BK_VERB + " LIMIT "
                                + Integer.toString(index - 20) + ", "
                                + "20", null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getBookmarkedVerbNum() throws SQLException//get the total number of bookmarked verbs.
    {
        // With no WHERE or GROUP BY this yields a single row whose column 0 is the bookmark count.
        Cursor mCursor =
                db.query(true, DATABASE_BOOKMARK_TABLE, new String[]{"COUNT(*)"},
                        null, null, null, null, KEY_BK_VERB, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public int removeBookmarkedVerb(String verb) throws SQLException {//remove bookmarked verb record.
        // Returns how many rows were deleted, so 0 means the verb had no bookmark.
        return db.delete(DATABASE_BOOKMARK_TABLE, KEY_BK_VERB
                + "=?", new String[]{String.valueOf(verb)});
    }

    public Cursor searchBookmarkVerb(String verb) throws SQLException//retrieve the verbs that contains verb.
    {
        // Substring match like searchVerb, but limited to bookmarked verbs and sorted by bk_verb.
        Cursor mCursor =
                db.query(true, DATABASE_BOOKMARK_TABLE, new String[]{KEY_BK_VERB},
                        KEY_BK_VERB + " LIKE ?" + " ORDER BY " + KEY_BK_VERB, new String[]{"%" + verb + "%"},
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getVerbByPhVerb(String ph_verb) throws SQLException//retrieve the verb information by ph_verb.
    {
        // Exact match on ph_verb, unlike getphVerb's substring match, returning the same nine
        // columns as getVerb.
        Cursor mCursor =
                db.query(true, DATABASE_READ_TABLE, new String[]{KEY_RE_ID,
                                KEY_VERB, KEY_PH_VERB, KEY_MEANING, KEY_MEANING_CH,
                                KEY_SENTENCE, KEY_SENTENCE_CH, KEY_MEANING_SCH, KEY_SENTENCE_SCH}, KEY_PH_VERB + "=?",
                        new String[]{String.valueOf(ph_verb)}, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

}
