/*
 * Builds the app's Room database, then creates the repositories, stores and helpers the app shares
 * and exposes them as final fields. The constructor assembles a configuration with migrations, a
 * startup callback, journal mode and executors. It instantiates the generated AppDatabase_Impl by
 * reflection, then attaches the connection manager, auto-migration specs, extra migrations, type
 * converters, executors and coroutine contexts. It then creates DAO wrappers, preference stores,
 * photo directories and services. Several consumers receive the same instances, so the field
 * assignments must keep their order. Any failure, checked or not, is rethrown unchanged.
 */
package unnamed;

import android.app.ActivityManager;

import app.friends.FriendsApp;
import app.friends.R;
import app.friends.data.AppDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public final class DatabaseHolder {
    public static final byte STABILITY;
    public final AppDatabase database;
    public final tx scope;
    /**
     * Wraps the database's gift DAO, not a contact DAO; also handed to SyncCoordinator.
     */
    public final Measurement contactDao;
    public final FriendsStateHolder contentResolverSource;
    /**
     * Built from the friend and gift DAOs; shared with mediaRepository, syncCoordinator, importer
     * and viewModelFactory.
     */
    public final FriendsStateHolder cursorSource;
    public final DaoHolder countDao;
    public final Measurement eventDao;
    public final DaoHolder tagSource;
    public final Measurement noteDao;
    /**
     * Wraps the contact-method DAO; used by importer and viewModelFactory.
     */
    public final DaoHolder friendSource;
    public final Measurement groupDao;
    public final Measurement mediaDao;
    public final DetailDaoHolder birthdayDao;
    public final MultiTypeHolder reminderSource;
    public final PreferenceStore settingsStore;
    public final PreferenceStore progressStore;
    /**
     * The photos folder under the app files directory; memoriesDir is its memories subfolder.
     */
    public final MediaStore photosDir;
    public final MediaStore memoriesDir;
    public final FriendsStateHolder memoryRepository;
    public final MediaStore mediaRepository;
    /**
     * A single instance shared by syncCoordinator and viewModelFactory.
     */
    public final id clock;
    /**
     * The package versionName, or an empty string when the package reports none.
     */
    public final String appVersion;
    public final SyncCoordinator syncCoordinator;
    public final Measurement factory;
    public final NotificationHelper notificationManager;
    public final NotificationHelper alarmManager;
    public final FriendsStateHolder backupSource;
    public final NotificationHelper importer;
    /**
     * Holds a ReminderScheduler, fed with most of the other fields.
     */
    public final ReminderScheduler viewModelFactory;

    static {
        DetailDaoHolderCompanion companion = DetailDaoHolder.Companion;
        STABILITY = 8;
    }

    public DatabaseHolder(FriendsApp app) {
        try {
            if (pc2.e0("friends.db")) {
                id.s("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                throw null;
            }
            ArrayList callbacks = new ArrayList<>();
            ArrayList typeConverters = new ArrayList<>();
            // Collects migrations by start version and then end version, as the loop over
            // roomDatabase.b(specMap) reads them back.
            vw2 migrationContainer = new vw2((byte) 3);
            LinkedHashSet migrationsNotRequiredFrom = new LinkedHashSet<>();
            LinkedHashSet migrationVersions = new LinkedHashSet<>();
            ArrayList autoMigrationSpecs = new ArrayList<>();
            yp databaseClass = mx1.a(AppDatabase.class);
            // copyOf with length 9 keeps all nine migrations in the listed, newest-first order.
            ld[] migrations = Arrays.copyOf(new ld[]{ModifierUtils.MIGRATION_9, ModifierUtils.MIGRATION_8,
                    ModifierUtils.MIGRATION_7, ModifierUtils.MIGRATION_6, ModifierUtils.MIGRATION_5,
                    ModifierUtils.MIGRATION_4, ModifierUtils.MIGRATION_3, ModifierUtils.MIGRATION_2,
                    ModifierUtils.MIGRATION_1}, 9);
            // Records every start and end version so each can be checked against
            // migrationsNotRequiredFrom below.
            for (ld migration : migrations) {
                migrationVersions.add((int) migration.a);
                migrationVersions.add((int) migration.b);
            }
            ld[] migrationsCopy = Arrays.copyOf(migrations, migrations.length);
            for (ld migration : migrationsCopy) {
                migrationContainer.b(migration);
            }
            // StartupCallback, built with the app and kind 0, is the only callback registered.
            callbacks.add(new StartupCallback(app, (byte) 0));
            if (!migrationVersions.isEmpty()) {
                Iterator iterator = migrationVersions.iterator();
                while (iterator.hasNext()) {
                    int version = ((Number) iterator.next()).intValue();
                    // A version that is both a migration endpoint and in migrationsNotRequiredFrom
                    // is reported as an inconsistency and stops construction.
                    if (migrationsNotRequiredFrom.contains(version)) {
                        b52.c(i4.m("Inconsistency detected. A Migration was supplied to addMigration() that has a start or end version equal to a start version supplied to fallbackToDestructiveMigrationFrom(). Start version is: ",
                                version));
                        throw null;
                    }
                }
            }
            wu openHelperFactory = new wu((byte) 13);
            Object systemService;
            ActivityManager activityManager;
            // The journal mode is also TRUNCATE when the activity service is not an
            // ActivityManager; td.c is passed as both the query and the transaction executor.
            sd ioExecutor;
            // write-ahead logging unless the device is low on RAM
            yz configuration = new yz(app, openHelperFactory, migrationContainer, callbacks,
                    (activityManager = (systemService = app.getSystemService("activity")) instanceof ActivityManager
                    ? (ActivityManager) systemService : null) != null && !activityManager.isLowRamDevice()
                    ? o02.WRITE_AHEAD_LOGGING : o02.TRUNCATE, ioExecutor = td.c, ioExecutor, migrationsNotRequiredFrom,
                    typeConverters, autoMigrationSpecs);
            Class javaClass = databaseClass.a();
            Package classPackage = javaClass.getPackage();
            String empty = "";
            String packageName;
            // A class with no package yields an empty prefix, so the canonical name is used whole
            // and no dot is added when loading.
            if (classPackage == null || (packageName = classPackage.getName()) == null) {
                packageName = "";
            }
            String canonicalName = javaClass.getCanonicalName();
            // The implementation name is the canonical name without its package, with dots turned
            // into underscores and _Impl appended: app.friends.data.AppDatabase gives
            // AppDatabase_Impl, loaded as app.friends.data.AppDatabase_Impl, and a nested
            // Outer.Inner would give Outer_Inner_Impl.
            String implName = (packageName.length() != 0 ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                    .replace('.', '_');
            String implClassName = implName.concat("_Impl");
            Object instance;
            try {
                Class<?> implClass = Class.forName(packageName.length() == 0 ? implClassName : packageName + "." + implClassName,
                        true, javaClass.getClassLoader());
                // The class is loaded and initialized with the database class's own loader, then
                // created through its no-argument constructor; reflective failures not caught
                // here, such as a missing constructor, reach the outer catch.
                instance = implClass.getDeclaredConstructor(null).newInstance(null);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("Cannot find implementation for " + javaClass.getCanonicalName() + ". " + implClassName
                        + " does not exist. Is Room annotation processor correctly configured?", e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot access the constructor " + javaClass.getCanonicalName(), e);
            } catch (InstantiationException e) {
                throw new RuntimeException("Failed to create an instance of " + javaClass.getCanonicalName(), e);
            }
            p02 roomDatabase = (p02) instance;
            roomDatabase.j = true;
            r02 openDelegate;
            try {
                // A gi1 thrown by d() is handled the same as a null delegate.
                openDelegate = roomDatabase.d();
            } catch (gi1 notImplemented) {
                openDelegate = null;
            }
            if (openDelegate == null) {
                new n02(configuration, new mr1(roomDatabase, (byte) 10),
                        new pa0(2, roomDatabase, q02.class, "compatTransactionCoroutineExecute",
                        "compatTransactionCoroutineExecute(Landroidx/room/RoomDatabase;Lkotlin/jvm/functions/Function1;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                        1, (byte) 13));
                throw null;
            }
            // The connection manager combines the configuration, the open delegate and a pa0
            // reference to compatTransactionCoroutineExecute; it must be assigned before
            // roomDatabase.e is read further down.
            roomDatabase.e = new n02(configuration, openDelegate,
                    new pa0(2, roomDatabase, q02.class, "compatTransactionCoroutineExecute",
                    "compatTransactionCoroutineExecute(Landroidx/room/RoomDatabase;Lkotlin/jvm/functions/Function1;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                    1, (byte) 14));
            roomDatabase.f = roomDatabase.c();
            LinkedHashMap specMap = new LinkedHashMap<>();
            // Each auto-migration spec class that the generated code requires must match one
            // supplied spec, and every match is marked in usedSpecs.
            Set requiredSpecs = roomDatabase.g();
            List specs = configuration.i;
            int specCount = specs.size();
            boolean[] usedSpecs = new boolean[specCount];
            for (yp requiredSpec : (Set<yp>) requiredSpecs) {
                int index = specs.size() - 1;
                int foundIndex;
                findSpec: {
                    if (index >= 0) {
                        do {
                            foundIndex = index;
                            index = foundIndex - 1;
                            // The search runs from the end of the list, so when several specs
                            // match, the last one in the list is taken.
                            if (requiredSpec.d(specs.get(foundIndex))) {
                                usedSpecs[foundIndex] = true;
                                break findSpec;
                            }
                        } while (index >= 0);
                    }
                    // Reached only when no index matched; -1 marks the spec as missing.
                    foundIndex = -1;
                }
                if (foundIndex < 0) {
                    id.h("A required auto migration spec (", requiredSpec.b(), ") is missing in the database configuration.");
                    throw null;
                }
                specMap.put(requiredSpec, specs.get(foundIndex));
            }
            // This reverse pass requires every supplied spec to have been claimed above; any
            // unclaimed spec stops construction.
            int specIndex = specs.size() - 1;
            if (specIndex >= 0) {
                while (true) {
                    int next = specIndex - 1;
                    if (specIndex >= specCount || !usedSpecs[specIndex]) {
                        id.s("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.");
                        throw null;
                    }
                    if (next >= 0) {
                        specIndex = next;
                        continue;
                    }
                    break;
                }
            }
            // Migrations built from the spec map are added only when the container has no entry
            // for the same start and end pair, so a listed migration for that pair takes
            // precedence.
            for (ld migration : (List<ld>) roomDatabase.b(specMap)) {
                byte start = migration.a;
                byte end = migration.b;
                vw2 container = configuration.b;
                LinkedHashMap migrationsByStart = container.b;
                boolean containsKey;
                if (migrationsByStart.containsKey((int) start)) {
                    Map migrationsByEnd = (Map) migrationsByStart.get((int) start);
                    if (migrationsByEnd == null) {
                        // A null inner map falls back to vb0.e before the end-version lookup.
                        migrationsByEnd = vb0.e;
                    }
                    containsKey = migrationsByEnd.containsKey((int) end);
                } else {
                    containsKey = false;
                }
                if (!containsKey) {
                    container.b(migration);
                }
            }
            // Converters follow the same two passes as specs: each required converter class,
            // grouped by owner, must match a supplied instance, which is stored in roomDatabase.i
            // under that class.
            LinkedHashMap requiredConverters = roomDatabase.h();
            List converters = configuration.h;
            boolean[] usedConverters = new boolean[converters.size()];
            for (Map.Entry entry : (Set<Map.Entry>) requiredConverters.entrySet()) {
                yp owner = (yp) entry.getKey();
                for (yp converterClass : (List<yp>) entry.getValue()) {
                    int index = converters.size() - 1;
                    findConverter: {
                        if (index >= 0) {
                            while (true) {
                                int next = index - 1;
                                if (converterClass.d(converters.get(index))) {
                                    usedConverters[index] = true;
                                    break findConverter;
                                }
                                if (next < 0) {
                                    break;
                                }
                                index = next;
                            }
                        }
                        index = -1;
                    }
                    if (index < 0) {
                        id.j("A required type converter (", converterClass.b(), ") for ", owner.b(),
                                " is missing in the database configuration.");
                        throw null;
                    }
                    Object converter = converters.get(index);
                    roomDatabase.i.put(converterClass, converter);
                }
            }
            // Every supplied converter must have been matched above, otherwise an
            // IllegalArgumentException names the unexpected one.
            int converterIndex = converters.size() - 1;
            if (converterIndex >= 0) {
                while (true) {
                    int next = converterIndex - 1;
                    if (!usedConverters[converterIndex]) {
                        Object converter = converters.get(converterIndex);
                        throw new IllegalArgumentException("Unexpected type converter " + converter
                                + ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.");
                    }
                    if (next >= 0) {
                        converterIndex = next;
                        continue;
                    }
                    break;
                }
            }
            // Each executor read is followed by a null check that passes the field name to yw0.P.
            roomDatabase.c = configuration.e;
            roomDatabase.d = new dr2(configuration.f);
            Executor queryExecutor = roomDatabase.c;
            if (queryExecutor == null) {
                yw0.P("internalQueryExecutor");
                throw null;
            }
            // roomDatabase.a is built from the query executor in a bd0 and w91.g(); its e value,
            // combined with a bd0 around the transaction executor, becomes roomDatabase.b, so a
            // must be set before b.
            ty coroutineContext = (roomDatabase.a = vf.c(fh.T(new bd0(queryExecutor), w91.g()))).e;
            dr2 transactionExecutor = roomDatabase.d;
            if (transactionExecutor == null) {
                yw0.P("internalTransactionExecutor");
                throw null;
            }
            roomDatabase.b = coroutineContext.i(new bd0(transactionExecutor));
            n02 connectionManager = roomDatabase.e;
            if (connectionManager == null) {
                yw0.P("connectionManager");
                throw null;
            }
            // unwrap delegating connection pools
            qd2 pool = connectionManager.e;
            unwrapPool: {
                notFound: {
                    if (pool != null) {
                        // The walk follows x30.a() through each wrapper until a tt1 appears; a
                        // null pool or any other type makes the result null.
                        for (; !(pool instanceof tt1); pool = ((x30) pool).a()) {
                            if (!(pool instanceof x30)) {
                                break notFound;
                            }
                        }
                        break unwrapPool;
                    }
                }
                pool = null;
            }
            tt1 supportPool = (tt1) pool;
            n02 connectionManager1 = roomDatabase.e;
            if (connectionManager1 == null) {
                yw0.P("connectionManager");
                throw null;
            }
            // The same walk repeats from the manager's pool, this time stopping at an se.
            qd2 driverPool = connectionManager1.e;
            unwrapDriver: {
                if (driverPool != null) {
                    while (true) {
                        if (driverPool instanceof se) {
                            break unwrapDriver;
                        }
                        if (!(driverPool instanceof x30)) {
                            break;
                        }
                        driverPool = ((x30) driverPool).a();
                    }
                }
                driverPool = null;
            }
            se driver = (se) driverPool;
            // Every DAO below comes from this typed reference to the reflectively created
            // instance.
            this.database = (AppDatabase) roomDatabase;
            this.scope = vf.c(fh.T(w91.g(), k60.a));
            this.contactDao = new Measurement(this.database.getGiftDao());
            this.contentResolverSource = new FriendsStateHolder(app.getContentResolver(),
                    app.getResources(), (byte) 10);
            this.cursorSource = new FriendsStateHolder(this.database.getFriendDao(), this.database.getGiftDao());
            countDao = new DaoHolder(this.database.getTalkItemDao());
            eventDao = new Measurement(this.database.getContactEventDao());
            this.tagSource = new DaoHolder(this.database.getFollowUpDao());
            this.noteDao = new Measurement(this.database.getSpecialDateDao());
            friendSource = new DaoHolder(this.database.getContactMethodDao());
            groupDao = new Measurement(this.database.getTagDao());
            mediaDao = new Measurement(this.database.getNoteDao());
            birthdayDao = new DetailDaoHolder(this.database.getDetailDao());
            reminderSource = new MultiTypeHolder(this.database);
            // Both stores use mode 0 and differ only in file name and kind byte.
            this.settingsStore = new PreferenceStore(app.getSharedPreferences("settings", 0), (byte) 1);
            this.progressStore = new PreferenceStore(app.getSharedPreferences("progress", 0), (byte) 0);
            photosDir = new MediaStore(app, new File(app.getFilesDir(), "photos"));
            // memoriesDir must exist before memoryRepository, which receives it.
            this.memoriesDir = new MediaStore(app, new File(app.getFilesDir(), "photos/memories"));
            this.memoryRepository = new FriendsStateHolder(this.database.getMemoryDao(), this.memoriesDir);
            // The media repository starts empty and is then pointed at cursorSource,
            // memoryRepository and both directories, so those four must already be assigned.
            MediaStore mediaRepository1 = new MediaStore(0);
            mediaRepository1.cursorSource = this.cursorSource;
            mediaRepository1.memoryRepository = this.memoryRepository;
            mediaRepository1.photosDir = photosDir;
            mediaRepository1.memoriesDir = this.memoriesDir;
            mediaRepository = mediaRepository1;
            // reminderMarkers stays local and reaches only viewModelFactory.
            DaoHolder reminderMarkers = new DaoHolder(app.getSharedPreferences("reminder_markers", 0), (byte) 3);
            clock = new id((byte) 2);
            // getPackageInfo can throw the checked NameNotFoundException, which the outer catch
            // rethrows unchanged.
            String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            appVersion = versionName != null ? versionName : empty;
            syncCoordinator = new SyncCoordinator(this.contactDao, clock, this.cursorSource, this.tagSource,
                    this.settingsStore, this.progressStore);
            factory = new Measurement(app, (byte) 26);
            // One backupRepository instance is shared by alarmManager and viewModelFactory.
            FriendsStateHolder backupRepository = new FriendsStateHolder(app);
            // factory must be assigned first because both notification helpers take it.
            notificationManager = new NotificationHelper(app, factory);
            alarmManager = new NotificationHelper(app, factory, backupRepository, (byte) 18);
            backupSource = new FriendsStateHolder(this.database, app.getContentResolver());
            importer = new NotificationHelper(this.cursorSource, friendSource, app.getContentResolver());
            // The localized birthday occasion string is read once here and handed to the
            // scheduler.
            viewModelFactory = new ReminderScheduler(this.cursorSource, this.tagSource, eventDao, this.noteDao,
                    friendSource, groupDao, mediaDao, reminderSource, this.settingsStore, reminderMarkers, clock,
                    backupRepository, notificationManager, app.getString(R.string.gift_occasion_birthday));
        } catch (Throwable thrown) {
            // The original throwable escapes without wrapping, so callers see its real type.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the given object is thrown as it is; the return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
