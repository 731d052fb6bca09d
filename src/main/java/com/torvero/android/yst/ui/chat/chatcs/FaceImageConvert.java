/*
 * Maps bracketed text tokens typed in chat to the names emoji_1 through emoji_133, using one
 * shared HashMap that is filled once, when getInstance first builds the singleton. Lookups are
 * exact string matches with the brackets included, so a caller must pass the whole token. get
 * returns the name or null, and exists reports whether a non-null name is stored. put adds or
 * replaces an entry, and every later caller of the same instance sees it.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import java.util.HashMap;
import java.util.Map;

public class FaceImageConvert {
    /**
     * Private, so instances only come from getInstance; the table is filled during construction,
     * before getInstance stores the instance.
     */
    private FaceImageConvert(){
        init();
    }
    private void init(){   
        // Each put pairs one token with one name; a repeated key would keep only its last name, so
        // new tokens must stay distinct from those below.
        mImageCache = new HashMap<String, String>();
        mImageCache.put("[哈哈]","emoji_1");
        mImageCache.put("[微笑]","emoji_2");
        mImageCache.put("[开心]","emoji_3");
        mImageCache.put("[嘻嘻]","emoji_4");
        mImageCache.put("[眨眼]","emoji_5");
        mImageCache.put("[色]","emoji_6");
        mImageCache.put("[飞吻]","emoji_7");
        mImageCache.put("[亲亲]","emoji_8");
        mImageCache.put("[调皮]","emoji_9");
        mImageCache.put("[吐舌]","emoji_10");
        mImageCache.put("[尴尬]","emoji_11");
        mImageCache.put("[嘿嘿]","emoji_12");
        mImageCache.put("[思考]","emoji_13");
        mImageCache.put("[害羞]","emoji_14");
        mImageCache.put("[生气]","emoji_15");
        mImageCache.put("[愁]","emoji_16");
        mImageCache.put("[纠结]","emoji_17");
        mImageCache.put("[伤心]","emoji_18");
        mImageCache.put("[笑哭]","emoji_19");
        mImageCache.put("[流泪]","emoji_20");
        mImageCache.put("[感冒]","emoji_21");
        mImageCache.put("[尴尬汗]","emoji_22");
        mImageCache.put("[恶寒]","emoji_23");
        mImageCache.put("[汗]","emoji_24");
        mImageCache.put("[惊]","emoji_25");
        mImageCache.put("[惊呆]","emoji_26");
        mImageCache.put("[生气了]","emoji_27");
        mImageCache.put("[怒]","emoji_28");
        mImageCache.put("[抓狂]","emoji_29");
        mImageCache.put("[好吃]","emoji_30");
        mImageCache.put("[病了]","emoji_31");        
        // ASCII tokens match case-sensitively: "[OK]" below finds emoji_45, but "[ok]" returns
        // null.
        mImageCache.put("[XXD]","emoji_32");
        mImageCache.put("[恶魔]","emoji_33");
        mImageCache.put("[奸笑]","emoji_34");
        mImageCache.put("[宝宝]","emoji_35");
        mImageCache.put("[女人]","emoji_36");
        mImageCache.put("[天使]","emoji_37");
        mImageCache.put("[外星人]","emoji_38");
        mImageCache.put("[便便]","emoji_39");
        mImageCache.put("[星星]","emoji_40");
        mImageCache.put("[睡觉]","emoji_41");
        mImageCache.put("[嘴唇]","emoji_42");
        mImageCache.put("[强]","emoji_43");
        mImageCache.put("[弱]","emoji_44");
        mImageCache.put("[OK]","emoji_45");
        mImageCache.put("[耶]","emoji_46");
        mImageCache.put("[拜托]","emoji_47");
        mImageCache.put("[鼓掌]","emoji_48");
        mImageCache.put("[肌肉]","emoji_49");
        mImageCache.put("[跳舞]","emoji_50");
        mImageCache.put("[夫妇]","emoji_51");
        mImageCache.put("[女士帽]","emoji_52");
        mImageCache.put("[高跟鞋]","emoji_53");
        mImageCache.put("[长靴]","emoji_54");
        mImageCache.put("[衬衫]","emoji_55");
        mImageCache.put("[裙子]","emoji_56");
        mImageCache.put("[比基尼]","emoji_57");
        mImageCache.put("[手提包]","emoji_58");
        mImageCache.put("[丝带]","emoji_59");
        mImageCache.put("[雨伞]","emoji_60");
        mImageCache.put("[口红]","emoji_61");
        mImageCache.put("[心]","emoji_62");
        mImageCache.put("[心碎]","emoji_63");
        mImageCache.put("[戒指]","emoji_64");
        mImageCache.put("[钻石]","emoji_65");
        mImageCache.put("[脚印]","emoji_66");
        mImageCache.put("[猪]","emoji_67");
        mImageCache.put("[章鱼]","emoji_68");
        mImageCache.put("[鲸鱼]","emoji_69");
        mImageCache.put("[樱花]","emoji_70");
        mImageCache.put("[郁金香]","emoji_71");
        mImageCache.put("[好运]","emoji_72");
        mImageCache.put("[玫瑰]","emoji_73");
        mImageCache.put("[向日葵]","emoji_74");
        mImageCache.put("[叶子]","emoji_75");
        mImageCache.put("[棕榈树]","emoji_76");
        mImageCache.put("[月亮]","emoji_77");
        mImageCache.put("[太阳]","emoji_78");
        mImageCache.put("[云]","emoji_79");
        mImageCache.put("[闪电]","emoji_80");
        mImageCache.put("[下雨]","emoji_81");
        mImageCache.put("[龙卷风]","emoji_82");
        mImageCache.put("[南瓜]","emoji_83");
        mImageCache.put("[幽灵]","emoji_84");
        mImageCache.put("[圣诞老人]","emoji_85");
        mImageCache.put("[礼物]","emoji_86");
        mImageCache.put("[派对]","emoji_87");
        mImageCache.put("[气球]","emoji_88");
        mImageCache.put("[相机]","emoji_89");
        mImageCache.put("[手机]","emoji_90");
        mImageCache.put("[铃铛]","emoji_91");
        mImageCache.put("[钥匙]","emoji_92");
        mImageCache.put("[灯泡]","emoji_93");
        mImageCache.put("[洗澡]","emoji_94");
        mImageCache.put("[吃药]","emoji_95");
        mImageCache.put("[打针]","emoji_96");
        mImageCache.put("[钱]","emoji_97");
        mImageCache.put("[书本]","emoji_98");
        mImageCache.put("[调色板]","emoji_99");
        mImageCache.put("[麦克风]","emoji_100");
        mImageCache.put("[音乐]","emoji_101");
        mImageCache.put("[麻将]","emoji_102");
        mImageCache.put("[足球]","emoji_103");
        mImageCache.put("[滑雪]","emoji_104");
        mImageCache.put("[游泳]","emoji_105");
        mImageCache.put("[咖啡]","emoji_106");
        mImageCache.put("[奶瓶]","emoji_107");
        mImageCache.put("[干杯]","emoji_108");
        mImageCache.put("[刀叉]","emoji_109");
        mImageCache.put("[汉堡]","emoji_110");
        mImageCache.put("[煎蛋]","emoji_111");
        mImageCache.put("[生日]","emoji_112");
        mImageCache.put("[巧克力]","emoji_113");
        mImageCache.put("[棒棒糖]","emoji_114");
        mImageCache.put("[苹果]","emoji_115");
        mImageCache.put("[西瓜]","emoji_116");
        mImageCache.put("[草莓]","emoji_117");
        mImageCache.put("[医院]","emoji_118");
        mImageCache.put("[爱情旅馆]","emoji_119");
        mImageCache.put("[火箭]","emoji_120");
        mImageCache.put("[飞机]","emoji_121");
        mImageCache.put("[高铁]","emoji_122");
        mImageCache.put("[公共汽车]","emoji_123");
        mImageCache.put("[汽车]","emoji_124");
        mImageCache.put("[警车]","emoji_125");
        mImageCache.put("[救护车]","emoji_126");
        mImageCache.put("[自行车]","emoji_127");
        mImageCache.put("[婴儿]","emoji_128");
        mImageCache.put("[十八禁]","emoji_129");
        mImageCache.put("[红叉]","emoji_130");
        mImageCache.put("[红圈]","emoji_131");
        mImageCache.put("[三点钟]","emoji_132");
        // This is the last entry; the names are numbered in insertion order, so emoji_N is the Nth
        // token added.
        mImageCache.put("[中国国旗]","emoji_133");
    	
    	
   }
    /**
     * Goes through get, so a key stored with a null value and a key never stored both count as
     * absent.
     */
    public boolean exists(String key){
        if(mImageCache.get(key)!=null){
            return true;
        }
        return false;
    }
    /**
     * Returns null for any unknown token, so callers that render the result should test exists
     * first or check for null.
     */
    public String get(String key){
        return mImageCache.get(key);
    }
    /**
     * Overwrites an existing token's name without warning; because the map belongs to the
     * singleton, every later lookup sees the change.
     */
    public void put(String key,String value){
         mImageCache.put(key,value);
    }
    /**
     * Once created, the instance is kept for the life of the process; nothing in this class resets
     * it.
     */
    private static FaceImageConvert instance;
    /**
     * The outer check skips locking after creation. The inner check, under the class lock, stops
     * two threads that both saw null from building two tables.
     */
    public static FaceImageConvert getInstance(){
        if(instance==null){
            synchronized (FaceImageConvert.class) {
                if(instance==null){
                    instance = new FaceImageConvert();
                }
            }
        }
        return instance;
    }
    
    /**
     * Package-private and assigned only in init, so classes in this package can reach the map
     * directly as well as through get and put.
     */
    Map<String,String> mImageCache;
}
