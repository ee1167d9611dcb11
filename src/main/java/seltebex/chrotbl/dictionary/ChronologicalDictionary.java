/*
 * Extends TinyDictionary2 with timeline vocabulary: category names as strings, plus labels for
 * membership and for start/end, birth/death and enthronement/abdication dates. The name-based
 * helpers look up an item or label and create it when it is missing, then pass the objects on to
 * the base class's overloads. Membership is stored as a relation carrying the INSTANCE_OF label,
 * and it is read back by scanning every relation with identity comparisons. Date properties live
 * in a separate list that the constructor registers with the base dictionary. Named category trees
 * are a separate structure, reached through getCategory.
 */
package seltebex.chrotbl.dictionary;

import java.util.Iterator;

import seltebex.date.TinyDate;
import seltebex.dictionary2.TinyDictionary2;
import seltebex.dictionary2.TinyDictionaryCategoryTree;
import seltebex.dictionary2.TinyDictionaryItem;
import seltebex.dictionary2.TinyDictionaryItemMap;
import seltebex.dictionary2.TinyDictionaryProperty;
import seltebex.dictionary2.TinyDictionaryPropertyLabel;
import seltebex.dictionary2.TinyDictionaryPropertyList;
import seltebex.dictionary2.TinyDictionaryRelationProperty;

/**
 * 年表向け辞書。
 */

public class ChronologicalDictionary extends TinyDictionary2 {

    /** カテゴリへの所属を表すラベル。 */
    public static TinyDictionaryPropertyLabel INSTANCE_OF = new TinyDictionaryPropertyLabel("instance of");
    /** 期間カテゴリ。 */
    public static String PRIDOD = "期間";
    public static TinyDictionaryPropertyLabel START_DATE = new TinyDictionaryPropertyLabel("始まり");
    public static TinyDictionaryPropertyLabel END_DATE = new TinyDictionaryPropertyLabel("終わり");

    /** 人物カテゴリ。 */
    public static String PEOPLE = "人物";
    public static TinyDictionaryPropertyLabel BIRTHDAY = new TinyDictionaryPropertyLabel("生誕日");
    public static TinyDictionaryPropertyLabel DATETH_DATE = new TinyDictionaryPropertyLabel("死没日");

    /** 王と皇帝カテゴリ。 */
    public static String EMPEROR_KING = "王と皇帝";
    /**
     * Unlike the five labels handed to the base constructor, this label and ABDICATION_DATE are
     * not registered at construction.
     */
    public static TinyDictionaryPropertyLabel ENTHRONEMENT_DATE = new TinyDictionaryPropertyLabel("即位日");
    public static TinyDictionaryPropertyLabel ABDICATION_DATE = new TinyDictionaryPropertyLabel("退位日");

    /**
     * Field initializers run after super(...) returns, so this list exists by the time the
     * constructor body registers it.
     */
    private TinyDictionaryDatePropertyList _datePropertyList = new TinyDictionaryDatePropertyList();

    /**
     * コンストラクタ。
     */
    public ChronologicalDictionary() {
        // Registers five labels with the base dictionary before this class's own fields are set
        // up.
        super(new TinyDictionaryPropertyLabel[] {
            INSTANCE_OF,
            START_DATE,
            END_DATE,
            BIRTHDAY,
            DATETH_DATE
        });
        // Registers the date list with the base dictionary, so later additions made through
        // addDateProperty go into the list the base now holds.
        super.addPropertyList(_datePropertyList);
    }

    /**
     * 文字型のプロパティを追加する。
     *
     * @param itemName アイテム
     * @param labelName ラベル
     * @param value 値
     */
    public void addTextProperty(String itemName, String labelName, String value) {
        // Get-or-create lookups: repeated calls with the same names reuse the same item and label
        // objects, while an unknown name adds a new entry.
        TinyDictionaryItem item = getItem(itemName);
        if (item == null) {
            item = addItem(itemName);
        }
        TinyDictionaryPropertyLabel label = getPropertyLabel(labelName);
        if (label == null) {
            label = addPropertyLabel(labelName);
        }
        addTextProperty(item, label, value);
    }

    /**
     * 文字型のプロパティ値を取得する。
     *
     * @param itemName アイテム名
     * @param labelName ラベル名
     */
    public String getTextPropertyValue(String itemName, String labelName) {
        // Unlike the add methods, this lookup never creates anything: an unknown item or label
        // yields null.
        TinyDictionaryItem item = getItem(itemName);
        if (item == null) {
            return null;
        }
        TinyDictionaryPropertyLabel label = getPropertyLabel(labelName);
        if (label == null) {
            return null;
        }
        return getTextPropertyValue(item, label);
    }

    /**
     * アイテムの関連を設定する。
     * @param itemName アイテム名
     * @param labelName ラベル名
     * @param targetName ターゲット名
     */
    public void addRelationProperty(String itemName, String labelName, String targetName) {
        TinyDictionaryItem item = getItem(itemName);
        if (item == null) {
            item = addItem(itemName);
        }
        TinyDictionaryPropertyLabel label = getPropertyLabel(labelName);
        if (label == null) {
            label = addPropertyLabel(labelName);
        }
        // The target is created by name if missing, just like the source item.
        TinyDictionaryItem target = getItem(targetName);
        if (target == null) {
            target = addItem(targetName);
        }
        addRelationProperty(item, label, target);
    }

    /**
     * アイテムのインカテゴリーを追加する。
     * @param memberName メンバー名
     * @param categoryName カテゴリー名
     */
    public void addItemInCategory(String memberName, String categoryName) {
        // Here a category is a plain item joined to its member by an INSTANCE_OF relation, and it
        // is independent of the category trees handled by addCategory.
        TinyDictionaryItem category = getItem(categoryName);
        if (category == null) {
            category = addItem(categoryName);
        }
        TinyDictionaryItem member = getItem(memberName);
        if (member == null) {
            member = addItem(memberName);
        }
        addRelationProperty(member, INSTANCE_OF, category);
    }

    /**
     * メンバーがカテゴリーに属しているかを判定する。
     * @param member メンバーアイテム
     * @param category カテゴリーアイテム
     * @return belong testResult
     */
    public boolean isCategoryMember(TinyDictionaryItem member, TinyDictionaryItem category) {
        if (member == null) {
            throw new NullPointerException("member is null");
        }
        if (category == null) {
            throw new NullPointerException("category is null");
        }
        // Linear scan over every relation, returning true at the first relation whose label, item
        // and target are the same objects given.
        for (int i = 0; i < getRelationSize(); i++) {
            TinyDictionaryRelationProperty relation = getRelation(i);
            if (relation.getLabel() == INSTANCE_OF &&
                relation.getItem() == member &&
                relation.getTarget() == category) {
                return true;
            }
        }
        return false;
    }

    /**
     * メンバーがカテゴリーツリーに属しているかを判定する。
     * @param member メンバーアイテム。
     * @param categorys categoryのリスト
     * @return belong testResult
     */
    public boolean isCategoryMember(TinyDictionaryItem member, TinyDictionaryItemMap categorys) {
        if (member == null) {
            throw new NullPointerException("member is null");
        }
        if (categorys == null) {
            throw new NullPointerException("categorys is null");
        }
        // Same scan, but the target may be any item contained in the given map.
        for (int i = 0; i < getRelationSize(); i++) {
            TinyDictionaryRelationProperty relation = getRelation(i);
            if (relation.getLabel() == INSTANCE_OF &&
                relation.getItem() == member &&
                categorys.contains(relation.getTarget())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 指定したカテゴリー名のメンバーを全て取得する。
     * @param categoryName カテゴリー名
     * @return 指定したカテゴリー名のメンバーが格納されたマップが戻る。
     */
    public TinyDictionaryItemMap getAllMembers(String categoryName) {
        TinyDictionaryItemMap map = new TinyDictionaryItemMap();
        TinyDictionaryItem category = getItem(categoryName);
        if (category == null) {
            // An unknown category name gives an empty map, never null, and no item is created.
            return map;
        }

        for (int i = 0; i < getRelationSize(); i++) {
            TinyDictionaryRelationProperty relation = getRelation(i);
            // Collects the source item of every INSTANCE_OF relation pointing at this category.
            if (relation.getTarget() == category && relation.getLabel() == INSTANCE_OF) {
                map.add(relation.getItem());
            }
        }
        return map;
    }

    /**
     * 日にち型のプロパティを追加する。
     *
     * @param item
     * @param label
     * @param date
     */
    public void addDateProperty(TinyDictionaryItem item, TinyDictionaryPropertyLabel label, TinyDate date) {
        // No get-or-create here: the given item and label objects are stored in the date list
        // exactly as passed.
        _datePropertyList.addProperty(new TinyDictionaryDateProperty(item, label, date));
    }

    /**
     * 日にち型のプロパティを追加する。
     *
     * @param itemName
     * @param label
     * @param date
     */
    public void addDateProperty(String itemName, TinyDictionaryPropertyLabel label, TinyDate date) {
        TinyDictionaryItem item = getItem(itemName);
        if (item == null) {
            item = addItem(itemName);
        }
        // The label object is used as given; only the item is looked up or created by name.
        addDateProperty(item, label, date);
    }

    /**
     * 日にち型のプロパティを追加する。
     *
     * @param itemName
     * @param labelName
     * @param date
     */
    public void addDateProperty(String itemName, String labelName, TinyDate date) {
        TinyDictionaryItem item = getItem(itemName);
        if (item == null) {
            item = addItem(itemName);
        }
        TinyDictionaryPropertyLabel label = getPropertyLabel(labelName);
        if (label == null) {
            label = addPropertyLabel(labelName);
        }
        addDateProperty(item, label, date);
    }

    /**
     * 指定されたものの最初だけ戻す。
     */
    public TinyDate getFirstDatePropertyValue(TinyDictionaryItem item, TinyDictionaryPropertyLabel label) {
        // The list yields at most one property for the pair, and a missing property is returned as
        // a null date.
        TinyDictionaryDateProperty dateProperty = _datePropertyList.get(item, label);
        return dateProperty == null ? null : dateProperty.getDate();
    }

    /**
     * 日にち型のプロパティの指定ラベルのものを全部取得する。
     *
     * @param labelName ラベル名
     */
    public TinyDictionaryDatePropertyList getAllDateProperty(String labelName) {
        TinyDictionaryDatePropertyList list = new TinyDictionaryDatePropertyList();
        for (int i = 0; i < _datePropertyList.size(); i++) {
            TinyDictionaryDateProperty property = _datePropertyList.get(i);
            // Matches by label name rather than object identity, so the search still works when
            // the caller has no label object.
            if (property.getLabel().getName().equals(labelName)) {
                list.addProperty(property);
            }
        }
        return list;
    }

    /**
     * カテゴリーを追加する。
     *
     * @param categoryName カテゴリー名。
     * @param rootName ルートアイテム名。
     */
    public void addCategory(String categoryName, String rootName) {
        // Nulls and duplicate category names are rejected before the root item is looked up or
        // created, so a failed call adds nothing.
        if (categoryName == null) {
            throw new NullPointerException("categoryName is null");
        }
        if (rootName == null) {
            throw new NullPointerException("rootName is null");
        }

        if (getCategory(categoryName) != null) {
            throw new IllegalArgumentException(categoryName + "は、既に登録されているカテゴリ名です");
        }
        TinyDictionaryItem item = getItem(rootName);
        if (item == null) {
            item = addItem(rootName);
        }
        addCategory(categoryName, item);
    }

    /**
     * カテゴリーに項目を追加する。
     *
     * @param categoryName カテゴリー名。
     * @param itemName ターゲット名。
     */
    public void addItemIntoCategory(String categoryName, String itemName) {
        TinyDictionaryCategoryTree category = getCategory(categoryName);
        if (category == null) {
            // An unknown category throws instead of being created, while an unknown item is
            // created.
            throw new IllegalArgumentException(categoryName + "は、登録されていないカテゴリ名です");
        }
        TinyDictionaryItem item = getItem(itemName);
        if (item == null) {
            item = addItem(itemName);
        }
        category.addIntoRoot(item);
    }

    /**
     * カテゴリーに項目を追加する。
     *
     * @param categoryName カテゴリー名。
     * @param parentName 親アイテム名。
     * @param childName 子アイテム名。
     */
    public void addCategoryTree(String categoryName, String parentName, String childName) {
        TinyDictionaryCategoryTree category = getCategory(categoryName);
        if (category == null) {
            throw new IllegalArgumentException(categoryName + "は、登録されていないカテゴリ名です");
        }
        TinyDictionaryItem parent = getItem(parentName);
        if (parent == null) {
            parent = addItem(parentName);
        }
        TinyDictionaryItem child = getItem(childName);
        if (child == null) {
            child = addItem(childName);
        }
        // Records the child under the parent within this category's tree; both are created by name
        // when missing.
        category.add(parent, child);
    }


    /**
     * Prints every item name and then every property, as item, label name and value, to standard
     * output.
     */
    public void debugAllData() {
        System.out.println("######### item #########");
        Iterator itr = super.getAllItemNames().iterator();
        while (itr.hasNext()) {
            System.out.println(itr.next());
        }
        System.out.println("######### relation #########");
        TinyDictionaryPropertyList list = super.getAllProperty();
        for (int i = 0; i < list.size(); i++) {
            TinyDictionaryProperty property=list.getProperty(i);
            System.out.println(property.getItem() + " "
                    + property.getLabel().getName() + " "
                    + property.getValue());
        }

    }
}
