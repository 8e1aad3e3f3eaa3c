/*
 * Gives one unit of work its own set of the seven DAOs, all on the master's database. The
 * constructor takes the master's per-DAO configs and clones each one, so the identity cache set up
 * on the copy belongs to this session alone. It then builds each DAO on its copy and registers it
 * under its entity class, so the base session's generic entity methods can find it. clear empties
 * those caches without touching stored rows.
 */
package renmetia;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; their identity scopes are what clear empties.
     */
    private final DaoConfig chatDetailDaoConfig;
    private final DaoConfig chatAdviseListDaoConfig;
    private final DaoConfig chatSZListDaoConfig;
    private final DaoConfig chatRedNumberDaoConfig;
    private final DaoConfig myPatientDaoConfig;
    private final DaoConfig chatLetterListDaoConfig;
    private final DaoConfig audioIsReadDaoConfig;

    private final ChatDetailDao chatDetailDao;
    private final ChatAdviseListDao chatAdviseListDao;
    private final ChatSZListDao chatSZListDao;
    private final ChatRedNumberDao chatRedNumberDao;
    private final MyPatientDao myPatientDao;
    private final ChatLetterListDao chatLetterListDao;
    private final AudioIsReadDao audioIsReadDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's shared config untouched, so initIdentityScope gives only
        // this session a cache of the requested type and two sessions never share cached objects.
        // A class missing from daoConfigMap makes get return null, and this line then throws.
        chatDetailDaoConfig = daoConfigMap.get(ChatDetailDao.class).clone();
        chatDetailDaoConfig.initIdentityScope(type);

        chatAdviseListDaoConfig = daoConfigMap.get(ChatAdviseListDao.class).clone();
        chatAdviseListDaoConfig.initIdentityScope(type);

        chatSZListDaoConfig = daoConfigMap.get(ChatSZListDao.class).clone();
        chatSZListDaoConfig.initIdentityScope(type);

        chatRedNumberDaoConfig = daoConfigMap.get(ChatRedNumberDao.class).clone();
        chatRedNumberDaoConfig.initIdentityScope(type);

        myPatientDaoConfig = daoConfigMap.get(MyPatientDao.class).clone();
        myPatientDaoConfig.initIdentityScope(type);

        chatLetterListDaoConfig = daoConfigMap.get(ChatLetterListDao.class).clone();
        chatLetterListDaoConfig.initIdentityScope(type);

        audioIsReadDaoConfig = daoConfigMap.get(AudioIsReadDao.class).clone();
        audioIsReadDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config copy has its identity scope, and each DAO
        // receives its own copy plus this session.
        chatDetailDao = new ChatDetailDao(chatDetailDaoConfig, this);
        chatAdviseListDao = new ChatAdviseListDao(chatAdviseListDaoConfig, this);
        chatSZListDao = new ChatSZListDao(chatSZListDaoConfig, this);
        chatRedNumberDao = new ChatRedNumberDao(chatRedNumberDaoConfig, this);
        myPatientDao = new MyPatientDao(myPatientDaoConfig, this);
        chatLetterListDao = new ChatLetterListDao(chatLetterListDaoConfig, this);
        audioIsReadDao = new AudioIsReadDao(audioIsReadDaoConfig, this);

        // Maps each entity class to its DAO so that AbstractDaoSession's generic calls, such as
        // insert or load given an entity, reach the right table; an unregistered entity class
        // cannot go through them.
        registerDao(ChatDetail.class, chatDetailDao);
        registerDao(ChatAdviseList.class, chatAdviseListDao);
        registerDao(ChatSZList.class, chatSZListDao);
        registerDao(ChatRedNumber.class, chatRedNumberDao);
        registerDao(MyPatient.class, myPatientDao);
        registerDao(ChatLetterList.class, chatLetterListDao);
        registerDao(AudioIsRead.class, audioIsReadDao);
    }

    /**
     * Drops only cached objects and leaves database rows in place. Under a session identity scope,
     * a later load of the same key reads the row again and returns a new instance instead of the
     * one handed out before.
     */
    public void clear() {
        chatDetailDaoConfig.getIdentityScope().clear();
        chatAdviseListDaoConfig.getIdentityScope().clear();
        chatSZListDaoConfig.getIdentityScope().clear();
        chatRedNumberDaoConfig.getIdentityScope().clear();
        myPatientDaoConfig.getIdentityScope().clear();
        chatLetterListDaoConfig.getIdentityScope().clear();
        audioIsReadDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same DAO instance for the life of the session.
     */
    public ChatDetailDao getChatDetailDao() {
        return chatDetailDao;
    }

    public ChatAdviseListDao getChatAdviseListDao() {
        return chatAdviseListDao;
    }

    public ChatSZListDao getChatSZListDao() {
        return chatSZListDao;
    }

    public ChatRedNumberDao getChatRedNumberDao() {
        return chatRedNumberDao;
    }

    public MyPatientDao getMyPatientDao() {
        return myPatientDao;
    }

    public ChatLetterListDao getChatLetterListDao() {
        return chatLetterListDao;
    }

    public AudioIsReadDao getAudioIsReadDao() {
        return audioIsReadDao;
    }


}
