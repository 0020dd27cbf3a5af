/*
 * Groups one DAO per entity for a single database. The constructor follows a fixed order: copy
 * each DAO's config from the map built by DaoMaster, give each copy the requested identity scope,
 * construct the DAO on that copy, then register it by entity class with the base session. Because
 * each session works on its own copies, the entity caches of two sessions stay apart. The clear
 * method empties those caches, and the getters return the DAOs built here.
 */
package com.cylaren.tftqah.dao.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding one DAO per entity, each with its own cloned config and identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the shared configs. Each holds the identity scope its DAO
     * uses.
     */
    private final DaoConfig authorDaoConfig;
    private final DaoConfig languageDaoConfig;
    private final DaoConfig bookDaoConfig;
    private final DaoConfig book_AuthorDaoConfig;
    private final DaoConfig priceDaoConfig;
    private final DaoConfig chapterDaoConfig;
    private final DaoConfig table_of_ContentDaoConfig;
    private final DaoConfig paragraphDaoConfig;
    private final DaoConfig notesDaoConfig;
    private final DaoConfig productDaoConfig;

    /**
     * Each DAO is created once per session and returned as-is by its getter.
     */
    private final AuthorDao authorDao;
    private final LanguageDao languageDao;
    private final BookDao bookDao;
    private final Book_AuthorDao book_AuthorDao;
    private final PriceDao priceDao;
    private final ChapterDao chapterDao;
    private final Table_of_ContentDao table_of_ContentDao;
    private final ParagraphDao paragraphDao;
    private final NotesDao notesDao;
    private final ProductDao productDao;

    /**
     * Every DAO class looked up here must already be in daoConfigMap, as DaoMaster's constructor
     * ensures. A missing entry would make get return null, and clone would then throw.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before initIdentityScope so the scope is set on this session's
        // copy, not on the entry other sessions share.
        authorDaoConfig = daoConfigMap.get(AuthorDao.class).clone();
        authorDaoConfig.initIdentityScope(type);

        languageDaoConfig = daoConfigMap.get(LanguageDao.class).clone();
        languageDaoConfig.initIdentityScope(type);

        bookDaoConfig = daoConfigMap.get(BookDao.class).clone();
        bookDaoConfig.initIdentityScope(type);

        book_AuthorDaoConfig = daoConfigMap.get(Book_AuthorDao.class).clone();
        book_AuthorDaoConfig.initIdentityScope(type);

        priceDaoConfig = daoConfigMap.get(PriceDao.class).clone();
        priceDaoConfig.initIdentityScope(type);

        chapterDaoConfig = daoConfigMap.get(ChapterDao.class).clone();
        chapterDaoConfig.initIdentityScope(type);

        table_of_ContentDaoConfig = daoConfigMap.get(Table_of_ContentDao.class).clone();
        table_of_ContentDaoConfig.initIdentityScope(type);

        paragraphDaoConfig = daoConfigMap.get(ParagraphDao.class).clone();
        paragraphDaoConfig.initIdentityScope(type);

        notesDaoConfig = daoConfigMap.get(NotesDao.class).clone();
        notesDaoConfig.initIdentityScope(type);

        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs are ready. Each also receives this session.
        authorDao = new AuthorDao(authorDaoConfig, this);
        languageDao = new LanguageDao(languageDaoConfig, this);
        bookDao = new BookDao(bookDaoConfig, this);
        book_AuthorDao = new Book_AuthorDao(book_AuthorDaoConfig, this);
        priceDao = new PriceDao(priceDaoConfig, this);
        chapterDao = new ChapterDao(chapterDaoConfig, this);
        table_of_ContentDao = new Table_of_ContentDao(table_of_ContentDaoConfig, this);
        paragraphDao = new ParagraphDao(paragraphDaoConfig, this);
        notesDao = new NotesDao(notesDaoConfig, this);
        productDao = new ProductDao(productDaoConfig, this);

        // Registering by entity class lets the base session's generic methods find the right DAO
        // from an entity's type.
        registerDao(Author.class, authorDao);
        registerDao(Language.class, languageDao);
        registerDao(Book.class, bookDao);
        registerDao(Book_Author.class, book_AuthorDao);
        registerDao(Price.class, priceDao);
        registerDao(Chapter.class, chapterDao);
        registerDao(Table_of_Content.class, table_of_ContentDao);
        registerDao(Paragraph.class, paragraphDao);
        registerDao(Notes.class, notesDao);
        registerDao(Product.class, productDao);
    }
    
    /**
     * Emptying every identity scope makes later loads read rows from the database again instead of
     * returning cached objects.
     */
    public void clear() {
        authorDaoConfig.getIdentityScope().clear();
        languageDaoConfig.getIdentityScope().clear();
        bookDaoConfig.getIdentityScope().clear();
        book_AuthorDaoConfig.getIdentityScope().clear();
        priceDaoConfig.getIdentityScope().clear();
        chapterDaoConfig.getIdentityScope().clear();
        table_of_ContentDaoConfig.getIdentityScope().clear();
        paragraphDaoConfig.getIdentityScope().clear();
        notesDaoConfig.getIdentityScope().clear();
        productDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the same instance on each call.
     */
    public AuthorDao getAuthorDao() {
        return authorDao;
    }

    public LanguageDao getLanguageDao() {
        return languageDao;
    }

    public BookDao getBookDao() {
        return bookDao;
    }

    public Book_AuthorDao getBook_AuthorDao() {
        return book_AuthorDao;
    }

    public PriceDao getPriceDao() {
        return priceDao;
    }

    public ChapterDao getChapterDao() {
        return chapterDao;
    }

    public Table_of_ContentDao getTable_of_ContentDao() {
        return table_of_ContentDao;
    }

    public ParagraphDao getParagraphDao() {
        return paragraphDao;
    }

    public NotesDao getNotesDao() {
        return notesDao;
    }

    public ProductDao getProductDao() {
        return productDao;
    }

}
