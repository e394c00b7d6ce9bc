/*
 * Declares the app's database as twelve abstract DAO getters on top of BaseDatabase;
 * AppDatabase_Impl supplies each one from a lazily built holder. Callers must use these getters
 * rather than construct DAOs themselves.
 */
package app.friends.data;

import unnamed.BaseDatabase;
import unnamed.ContactEventDao;
import unnamed.ContactMethodDao;
import unnamed.ContactTypeConverter;
import unnamed.DetailDao;
import unnamed.FriendDao;
import unnamed.GiftDao;
import unnamed.MemoryDao;
import unnamed.RelationDao;
import unnamed.SpecialDateDao;
import unnamed.StateOwner;
import unnamed.TalkDao;
import unnamed.TalkItemDao;

public abstract class AppDatabase extends BaseDatabase {
    public abstract GiftDao getGiftDao();

    /**
     * The declared return type is ContactTypeConverter; the implementation casts the value of its
     * tagDao holder to it.
     */
    public abstract ContactTypeConverter getTagDao();

    public abstract DetailDao getDetailDao();

    public abstract ContactEventDao getContactEventDao();

    public abstract FriendDao getFriendDao();

    public abstract SpecialDateDao getSpecialDateDao();

    public abstract ContactMethodDao getContactMethodDao();

    public abstract MemoryDao getMemoryDao();

    public abstract TalkItemDao getTalkItemDao();

    public abstract TalkDao getFollowUpDao();

    public abstract RelationDao getRelationDao();

    public abstract StateOwner getNoteDao();
}
