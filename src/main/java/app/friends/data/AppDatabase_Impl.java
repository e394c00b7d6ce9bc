/*
 * Supplies the concrete database: each of its twelve DAO fields wraps a DaoFactory chosen by a
 * distinct byte code, and each getter unwraps its holder and casts the value to the declared type.
 * The remaining overrides give the database base class its auto-migration list, its table tracker
 * over twelve table names, its open delegate, an empty set of required migration specs and a
 * type-converter map. FriendsApp builds its change flows from table names listed in
 * createTableTracker.
 */
package app.friends.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppOpenDelegate;
import unnamed.AutoMigrationStep;
import unnamed.ClassRefs;
import unnamed.ContactEventDao;
import unnamed.ContactMethodDao;
import unnamed.ContactTypeConverter;
import unnamed.DaoFactory;
import unnamed.DetailDao;
import unnamed.EmptyLists;
import unnamed.FriendDao;
import unnamed.GiftDao;
import unnamed.LazyValue;
import unnamed.MemoryDao;
import unnamed.RelationDao;
import unnamed.SchemaHelperDelegate;
import unnamed.SpecialDateDao;
import unnamed.StateOwner;
import unnamed.TableTracker;
import unnamed.TalkDao;
import unnamed.TalkItemDao;

public final class AppDatabase_Impl extends AppDatabase {
    public final LazyValue contactEventDao;
    public final LazyValue contactMethodDao;
    public final LazyValue detailDao;
    public final LazyValue followUpDao;
    public final LazyValue friendDao;
    public final LazyValue giftDao;
    public final LazyValue memoryDao;
    public final LazyValue noteDao;
    public final LazyValue relationDao;
    public final LazyValue specialDateDao;
    public final LazyValue tagDao;
    public final LazyValue talkItemDao;

    // Each DAO is created on first access
    public AppDatabase_Impl() {
        // Byte codes 0 to 11 are each used once. The code given to a factory must produce the type
        // its getter casts to, or the first getter call throws a ClassCastException.
        this.friendDao = new LazyValue(new DaoFactory(this,(byte)0));
        this.talkItemDao = new LazyValue(new DaoFactory(this,(byte)5));
        this.contactEventDao = new LazyValue(new DaoFactory(this,(byte)6));
        this.followUpDao = new LazyValue(new DaoFactory(this,(byte)7));
        this.giftDao = new LazyValue(new DaoFactory(this,(byte)8));
        this.specialDateDao = new LazyValue(new DaoFactory(this,(byte)9));
        this.contactMethodDao = new LazyValue(new DaoFactory(this,(byte)10));
        this.tagDao = new LazyValue(new DaoFactory(this,(byte)11));
        this.noteDao = new LazyValue(new DaoFactory(this,(byte)1));
        this.detailDao = new LazyValue(new DaoFactory(this,(byte)2));
        this.relationDao = new LazyValue(new DaoFactory(this,(byte)3));
        this.memoryDao = new LazyValue(new DaoFactory(this,(byte)4));
    }

    @Override
    public final List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new AutoMigrationStep(1,2,(byte)9));
        return arrayList;
    }

    @Override
    public final TableTracker createTableTracker() {
        // The table names listed here cover every name FriendsApp passes to createFlow, such as
        // friend, talk_item and follow_up.
        return new TableTracker(this, new LinkedHashMap(),new LinkedHashMap(),"friend", "tag", "note", "talk_item", "contact_event", "gift", "special_date", "contact_method", "follow_up", "detail", "relation", "memory");
    }

    @Override
    public final SchemaHelperDelegate createOpenDelegate() {
        return new AppOpenDelegate(this);
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        // An empty set matches getAutoMigrations, which never reads any specs from the map it is
        // given.
        return new LinkedHashSet();
    }

    @Override
    public final LinkedHashMap getRequiredTypeConverters() {
        // Every DAO class is mapped to EmptyLists.EMPTY, giving each DAO the same shared value; a
        // DAO added later needs its own entry here.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put(ClassRefs.of(FriendDao.class), EmptyLists.EMPTY);
        linkedHashMap.put(ClassRefs.of(TalkItemDao.class), EmptyLists.EMPTY);
        linkedHashMap.put(ClassRefs.of(ContactEventDao.class), EmptyLists.EMPTY);
        linkedHashMap.put(ClassRefs.of(TalkDao.class), EmptyLists.EMPTY);
        linkedHashMap.put(ClassRefs.of(GiftDao.class), EmptyLists.EMPTY);
        linkedHashMap.put(ClassRefs.of(SpecialDateDao.class), EmptyLists.EMPTY);
        linkedHashMap.put(ClassRefs.of(ContactMethodDao.class), EmptyLists.EMPTY);
        linkedHashMap.put(ClassRefs.of(ContactTypeConverter.class), EmptyLists.EMPTY);
        linkedHashMap.put(ClassRefs.of(StateOwner.class), EmptyLists.EMPTY);
        linkedHashMap.put(ClassRefs.of(DetailDao.class), EmptyLists.EMPTY);
        linkedHashMap.put(ClassRefs.of(RelationDao.class), EmptyLists.EMPTY);
        linkedHashMap.put(ClassRefs.of(MemoryDao.class), EmptyLists.EMPTY);
        return linkedHashMap;
    }

    @Override
    public final GiftDao getGiftDao() {
        // The cast here is what ties the giftDao holder to factory code 8; a mismatch would only
        // surface on this first call.
        return (GiftDao) this.giftDao.getValue();
    }

    @Override
    public final ContactTypeConverter getTagDao() {
        return (ContactTypeConverter) this.tagDao.getValue();
    }

    @Override
    public final DetailDao getDetailDao() {
        return (DetailDao) this.detailDao.getValue();
    }

    @Override
    public final StateOwner getNoteDao() {
        return (StateOwner) this.noteDao.getValue();
    }

    @Override
    public final FriendDao getFriendDao() {
        return (FriendDao) this.friendDao.getValue();
    }

    @Override
    public final SpecialDateDao getSpecialDateDao() {
        return (SpecialDateDao) this.specialDateDao.getValue();
    }

    @Override
    public final MemoryDao getMemoryDao() {
        return (MemoryDao) this.memoryDao.getValue();
    }

    @Override
    public final ContactEventDao getContactEventDao() {
        return (ContactEventDao) this.contactEventDao.getValue();
    }

    @Override
    public final RelationDao getRelationDao() {
        return (RelationDao) this.relationDao.getValue();
    }

    @Override
    public final ContactMethodDao getContactMethodDao() {
        return (ContactMethodDao) this.contactMethodDao.getValue();
    }

    @Override
    public final TalkItemDao getTalkItemDao() {
        return (TalkItemDao) this.talkItemDao.getValue();
    }

    @Override
    public final TalkDao getFollowUpDao() {
        return (TalkDao) this.followUpDao.getValue();
    }
}
