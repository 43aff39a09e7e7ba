/*
 * Holds the fixed catalogue of 43 photos, built once when the class loads. Each photo is an
 * anonymous Photo subclass whose instance initializer assigns its fields. Entries are ordered by
 * no, grouped into unbroken category runs, and hold drawable and string resource ids that screens
 * such as UnlockedDialog read back, for example unlockedResource for its description. Optional
 * fields (albumBgColor, unlockedResource, month, needShare, subPictureResource) are set only on
 * some entries; the others keep whatever default Photo gives them.
 */
package jp.obtenor.app.kanahei.memory.model;

import jp.obtenor.app.kanahei.memory.R;

/**
 * The class is declared final and holds only the static array, so callers use Album.photos
 * directly.
 */
public final class Album {
    /**
     * final fixes only the array reference: its slots and each Photo's fields can still be
     * assigned, and any change is seen by every reader. Each double-brace entry is a distinct
     * anonymous subclass of Photo, so getClass() differs from entry to entry. Finding a photo by
     * number is a direct index, while finding a category's photos means scanning for its run.
     */
    public static final Photo[] photos = {
            new Photo() {{
                // For every entry, no equals the array index (0 through 42), so photos[n].no == n.
                // Inserting or reordering entries breaks this unless every later no is renumbered.
                no = 0;
                // Entries 0 to 16 pair an animNN picture with a separate thumbnail drawable; 17 to
                // 40 reuse the picture as the thumbnail, and 41 to 42 return to separate
                // thumbnails.
                pictureResource = R.drawable.anim00;
                // Thumbnails here are named animeNN_album while pictures are animNN, so renaming
                // one set of drawables does not rename the other.
                thumbnailResource = R.drawable.anime00_album;
                // The category runs are MEASUREMENT 0–6, SAKUSAKU 7–16, POWER 17–19, ALUBUM 20–28,
                // MONTHRY 29–40 and TITLE 41–42, and they never interleave.
                category = Category.MEASUREMENT;
                titleResource = R.string.album00_title;
                // titleResource, unlockDescriptionResource and descriptionResource are set on all
                // 43 entries, each pointing at the albumNN string with the entry's own number.
                unlockDescriptionResource = R.string.album00_unlock_description;
                // No albumBgColor here; entries 0, 1, 3, 6, 9, 10, 16 and 41 leave it at Photo's
                // default.
                descriptionResource = R.string.album00_description;
            }},
            new Photo() {{
                no = 1;
                pictureResource = R.drawable.anim01;
                thumbnailResource = R.drawable.anime01_album;
                category = Category.MEASUREMENT;
                titleResource = R.string.album01_title;
                unlockDescriptionResource = R.string.album01_unlock_description;
                descriptionResource = R.string.album01_description;
            }},
            new Photo() {{
                no = 2;
                pictureResource = R.drawable.anim02;
                thumbnailResource = R.drawable.anime02_album;
                category = Category.MEASUREMENT;
                titleResource = R.string.album02_title;
                unlockDescriptionResource = R.string.album02_unlock_description;
                descriptionResource = R.string.album02_description;
                // albumBgColor takes only three distinct values across the catalogue (0xFFFBF5BD,
                // 0xFFC5FFF2 and 0xFFFFE0E5), and they do not follow a fixed rotation by position.
                albumBgColor = 0xFFFBF5BD;
            }},
            new Photo() {{
                no = 3;
                pictureResource = R.drawable.anim03;
                thumbnailResource = R.drawable.anime03_album;
                category = Category.MEASUREMENT;
                titleResource = R.string.album03_title;
                unlockDescriptionResource = R.string.album03_unlock_description;
                descriptionResource = R.string.album03_description;
            }},
            new Photo() {{
                no = 4;
                pictureResource = R.drawable.anim04;
                thumbnailResource = R.drawable.anime04_album;
                category = Category.MEASUREMENT;
                titleResource = R.string.album04_title;
                unlockDescriptionResource = R.string.album04_unlock_description;
                descriptionResource = R.string.album04_description;
                // Entry 4 shares this value with entries 8, 12, 13, 17 and later ones, so a value
                // does not identify an entry.
                albumBgColor = 0xFFC5FFF2;
            }},
            new Photo() {{
                no = 5;
                pictureResource = R.drawable.anim05;
                thumbnailResource = R.drawable.anime05_album;
                category = Category.MEASUREMENT;
                titleResource = R.string.album05_title;
                unlockDescriptionResource = R.string.album05_unlock_description;
                descriptionResource = R.string.album05_description;
                albumBgColor = 0xFFFFE0E5;
            }},
            new Photo() {{
                no = 6;
                pictureResource = R.drawable.anim06;
                thumbnailResource = R.drawable.anime06_album;
                category = Category.MEASUREMENT;
                titleResource = R.string.album06_title;
                unlockDescriptionResource = R.string.album06_unlock_description;
                descriptionResource = R.string.album06_description;
            }},
            new Photo() {{
                no = 7;
                pictureResource = R.drawable.anim07;
                thumbnailResource = R.drawable.anime07_album;
                // SAKUSAKU starts here and runs through entry 16, ten entries in all.
                category = Category.SAKUSAKU;
                titleResource = R.string.album07_title;
                unlockDescriptionResource = R.string.album07_unlock_description;
                descriptionResource = R.string.album07_description;
                albumBgColor = 0xFFFBF5BD;
            }},
            new Photo() {{
                no = 8;
                pictureResource = R.drawable.anim08;
                thumbnailResource = R.drawable.anime08_album;
                category = Category.SAKUSAKU;
                titleResource = R.string.album08_title;
                unlockDescriptionResource = R.string.album08_unlock_description;
                descriptionResource = R.string.album08_description;
                albumBgColor = 0xFFC5FFF2;
            }},
            new Photo() {{
                no = 9;
                pictureResource = R.drawable.anim09;
                thumbnailResource = R.drawable.anime09_album;
                category = Category.SAKUSAKU;
                titleResource = R.string.album09_title;
                unlockDescriptionResource = R.string.album09_unlock_description;
                descriptionResource = R.string.album09_description;
                // unlockedResource first appears at entry 9, which sets no albumBgColor.
                // UnlockedDialog passes this id to getString, so any entry shown there needs it
                // set.
                unlockedResource = R.string.album09_unlocked;
            }},
            new Photo() {{
                no = 10;
                pictureResource = R.drawable.anim10;
                thumbnailResource = R.drawable.anime10_album;
                category = Category.SAKUSAKU;
                titleResource = R.string.album10_title;
                unlockDescriptionResource = R.string.album10_unlock_description;
                descriptionResource = R.string.album10_description;
            }},
            new Photo() {{
                no = 11;
                pictureResource = R.drawable.anim11;
                thumbnailResource = R.drawable.anime11_album;
                category = Category.SAKUSAKU;
                titleResource = R.string.album11_title;
                unlockDescriptionResource = R.string.album11_unlock_description;
                descriptionResource = R.string.album11_description;
                // Second SAKUSAKU entry with unlockedResource; unlike entry 9, it also sets
                // albumBgColor.
                unlockedResource = R.string.album11_unlocked;
                albumBgColor = 0xFFFBF5BD;
            }},
            new Photo() {{
                no = 12;
                pictureResource = R.drawable.anim12;
                thumbnailResource = R.drawable.anime12_album;
                category = Category.SAKUSAKU;
                titleResource = R.string.album12_title;
                unlockDescriptionResource = R.string.album12_unlock_description;
                descriptionResource = R.string.album12_description;
                albumBgColor = 0xFFC5FFF2;
            }},
            new Photo() {{
                no = 13;
                pictureResource = R.drawable.anim13;
                thumbnailResource = R.drawable.anime13_album;
                category = Category.SAKUSAKU;
                titleResource = R.string.album13_title;
                unlockDescriptionResource = R.string.album13_unlock_description;
                descriptionResource = R.string.album13_description;
                albumBgColor = 0xFFC5FFF2;
            }},
            new Photo() {{
                no = 14;
                pictureResource = R.drawable.anim14;
                thumbnailResource = R.drawable.anime14_album;
                category = Category.SAKUSAKU;
                titleResource = R.string.album14_title;
                unlockDescriptionResource = R.string.album14_unlock_description;
                descriptionResource = R.string.album14_description;
                albumBgColor = 0xFFFFE0E5;
            }},
            new Photo() {{
                no = 15;
                pictureResource = R.drawable.anim15;
                thumbnailResource = R.drawable.anime15_album;
                category = Category.SAKUSAKU;
                titleResource = R.string.album15_title;
                unlockDescriptionResource = R.string.album15_unlock_description;
                descriptionResource = R.string.album15_description;
                // Last SAKUSAKU entry with unlockedResource; entry 16 after it sets neither
                // unlockedResource nor albumBgColor.
                unlockedResource = R.string.album15_unlocked;
                albumBgColor = 0xFFFBF5BD;
            }},
            new Photo() {{
                no = 16;
                pictureResource = R.drawable.anim16;
                thumbnailResource = R.drawable.anime16_album;
                category = Category.SAKUSAKU;
                titleResource = R.string.album16_title;
                unlockDescriptionResource = R.string.album16_unlock_description;
                descriptionResource = R.string.album16_description;
            }},
            new Photo() {{
                no = 17;
                pictureResource = R.drawable.anim17;
                // From here through entry 40 the thumbnail is the same drawable as the picture, so
                // changing one of these pictures also changes its thumbnail.
                thumbnailResource = R.drawable.anim17;
                // POWER holds only entries 17, 18 and 19, and none of them sets unlockedResource.
                category = Category.POWER;
                titleResource = R.string.album17_title;
                unlockDescriptionResource = R.string.album17_unlock_description;
                descriptionResource = R.string.album17_description;
                albumBgColor = 0xFFC5FFF2;
            }},
            new Photo() {{
                no = 18;
                pictureResource = R.drawable.anim18;
                thumbnailResource = R.drawable.anim18;
                category = Category.POWER;
                titleResource = R.string.album18_title;
                unlockDescriptionResource = R.string.album18_unlock_description;
                descriptionResource = R.string.album18_description;
                albumBgColor = 0xFFFFE0E5;
            }},
            new Photo() {{
                no = 19;
                pictureResource = R.drawable.anim19;
                thumbnailResource = R.drawable.anim19;
                // Entry 19 closes POWER. The category sizes are 7, 10, 3, 9, 12 and 2, which add
                // up to 43.
                category = Category.POWER;
                titleResource = R.string.album19_title;
                unlockDescriptionResource = R.string.album19_unlock_description;
                descriptionResource = R.string.album19_description;
                albumBgColor = 0xFFFFE0E5;
            }},
            new Photo() {{
                no = 20;
                pictureResource = R.drawable.anim20;
                thumbnailResource = R.drawable.anim20;
                // ALUBUM runs from 20 through 28, and every entry from here up to 40 sets
                // unlockedResource.
                category = Category.ALUBUM;
                titleResource = R.string.album20_title;
                unlockDescriptionResource = R.string.album20_unlock_description;
                descriptionResource = R.string.album20_description;
                // That makes 21 entries in a row with unlockedResource (20 through 40). Adding 9,
                // 11 and 15 gives 24 in the whole catalogue, leaving 19 without it.
                unlockedResource = R.string.album20_unlocked;
                albumBgColor = 0xFFFBF5BD;
            }},
            new Photo() {{
                no = 21;
                pictureResource = R.drawable.anim21;
                thumbnailResource = R.drawable.anim21;
                category = Category.ALUBUM;
                titleResource = R.string.album21_title;
                unlockDescriptionResource = R.string.album21_unlock_description;
                descriptionResource = R.string.album21_description;
                unlockedResource = R.string.album21_unlocked;
                albumBgColor = 0xFFC5FFF2;
            }},
            new Photo() {{
                no = 22;
                pictureResource = R.drawable.anim22;
                thumbnailResource = R.drawable.anim22;
                category = Category.ALUBUM;
                titleResource = R.string.album22_title;
                unlockDescriptionResource = R.string.album22_unlock_description;
                descriptionResource = R.string.album22_description;
                unlockedResource = R.string.album22_unlocked;
                albumBgColor = 0xFFC5FFF2;
            }},
            new Photo() {{
                no = 23;
                pictureResource = R.drawable.anim23;
                thumbnailResource = R.drawable.anim23;
                category = Category.ALUBUM;
                titleResource = R.string.album23_title;
                unlockDescriptionResource = R.string.album23_unlock_description;
                descriptionResource = R.string.album23_description;
                unlockedResource = R.string.album23_unlocked;
                // needShare is true only on entries 23 and 24; every other entry leaves it at
                // Photo's default.
                needShare = true;
                albumBgColor = 0xFFFFE0E5;
            }},
            new Photo() {{
                no = 24;
                pictureResource = R.drawable.anim24;
                thumbnailResource = R.drawable.anim24;
                category = Category.ALUBUM;
                titleResource = R.string.album24_title;
                unlockDescriptionResource = R.string.album24_unlock_description;
                descriptionResource = R.string.album24_description;
                unlockedResource = R.string.album24_unlocked;
                // Second and last entry with needShare set, right after 23.
                needShare = true;
                albumBgColor = 0xFFFBF5BD;
            }},
            new Photo() {{
                no = 25;
                pictureResource = R.drawable.anim25;
                thumbnailResource = R.drawable.anim25;
                category = Category.ALUBUM;
                titleResource = R.string.album25_title;
                unlockDescriptionResource = R.string.album25_unlock_description;
                descriptionResource = R.string.album25_description;
                // Entry 25 sets unlockedResource but not needShare, like every ALUBUM entry except
                // 23 and 24.
                unlockedResource = R.string.album25_unlocked;
                albumBgColor = 0xFFFBF5BD;
            }},
            new Photo() {{
                no = 26;
                pictureResource = R.drawable.anim26;
                thumbnailResource = R.drawable.anim26;
                category = Category.ALUBUM;
                titleResource = R.string.album26_title;
                unlockDescriptionResource = R.string.album26_unlock_description;
                descriptionResource = R.string.album26_description;
                unlockedResource = R.string.album26_unlocked;
                albumBgColor = 0xFFC5FFF2;
            }},
            new Photo() {{
                no = 27;
                pictureResource = R.drawable.anim27;
                thumbnailResource = R.drawable.anim27;
                category = Category.ALUBUM;
                titleResource = R.string.album27_title;
                unlockDescriptionResource = R.string.album27_unlock_description;
                descriptionResource = R.string.album27_description;
                unlockedResource = R.string.album27_unlocked;
                albumBgColor = 0xFFFFE0E5;
            }},
            new Photo() {{
                no = 28;
                pictureResource = R.drawable.anim28;
                thumbnailResource = R.drawable.anim28;
                // Entry 28 ends ALUBUM; entry 29 starts MONTHRY with the same fields plus month.
                category = Category.ALUBUM;
                titleResource = R.string.album28_title;
                unlockDescriptionResource = R.string.album28_unlock_description;
                descriptionResource = R.string.album28_description;
                unlockedResource = R.string.album28_unlocked;
                albumBgColor = 0xFFFFE0E5;
            }},
            new Photo() {{
                no = 29;
                pictureResource = R.drawable.anim29;
                thumbnailResource = R.drawable.anim29;
                // MONTHRY runs from 29 through 40, twelve entries, and these are the only entries
                // that set month.
                category = Category.MONTHRY;
                // month follows no with an offset that wraps: month = (no - 29 + 11) % 12 + 1. So
                // no 29 gives (0 + 11) % 12 + 1 = 12, no 30 gives 1 and no 40 gives 11, and each
                // month from 1 to 12 appears exactly once.
                month = 12;
                titleResource = R.string.album29_title;
                unlockDescriptionResource = R.string.album29_unlock_description;
                descriptionResource = R.string.album29_description;
                unlockedResource = R.string.album29_unlocked;
                albumBgColor = 0xFFFBF5BD;
            }},
            new Photo() {{
                no = 30;
                pictureResource = R.drawable.anim30;
                thumbnailResource = R.drawable.anim30;
                category = Category.MONTHRY;
                // month restarts at 1 here after entry 29's 12, then rises by one per entry.
                month = 1;
                titleResource = R.string.album30_title;
                unlockDescriptionResource = R.string.album30_unlock_description;
                descriptionResource = R.string.album30_description;
                unlockedResource = R.string.album30_unlocked;
                albumBgColor = 0xFFC5FFF2;
            }},
            new Photo() {{
                no = 31;
                pictureResource = R.drawable.anim31;
                thumbnailResource = R.drawable.anim31;
                category = Category.MONTHRY;
                month = 2;
                titleResource = R.string.album31_title;
                unlockDescriptionResource = R.string.album31_unlock_description;
                descriptionResource = R.string.album31_description;
                unlockedResource = R.string.album31_unlocked;
                albumBgColor = 0xFFC5FFF2;
            }},
            new Photo() {{
                no = 32;
                pictureResource = R.drawable.anim32;
                thumbnailResource = R.drawable.anim32;
                category = Category.MONTHRY;
                month = 3;
                titleResource = R.string.album32_title;
                unlockDescriptionResource = R.string.album32_unlock_description;
                descriptionResource = R.string.album32_description;
                unlockedResource = R.string.album32_unlocked;
                albumBgColor = 0xFFFFE0E5;
            }},
            new Photo() {{
                no = 33;
                pictureResource = R.drawable.anim33;
                thumbnailResource = R.drawable.anim33;
                category = Category.MONTHRY;
                month = 4;
                titleResource = R.string.album33_title;
                unlockDescriptionResource = R.string.album33_unlock_description;
                descriptionResource = R.string.album33_description;
                unlockedResource = R.string.album33_unlocked;
                albumBgColor = 0xFFFBF5BD;
            }},
            new Photo() {{
                no = 34;
                pictureResource = R.drawable.anim34;
                thumbnailResource = R.drawable.anim34;
                category = Category.MONTHRY;
                month = 5;
                titleResource = R.string.album34_title;
                unlockDescriptionResource = R.string.album34_unlock_description;
                descriptionResource = R.string.album34_description;
                unlockedResource = R.string.album34_unlocked;
                albumBgColor = 0xFFFBF5BD;
            }},
            new Photo() {{
                no = 35;
                pictureResource = R.drawable.anim35;
                thumbnailResource = R.drawable.anim35;
                category = Category.MONTHRY;
                month = 6;
                titleResource = R.string.album35_title;
                unlockDescriptionResource = R.string.album35_unlock_description;
                descriptionResource = R.string.album35_description;
                unlockedResource = R.string.album35_unlocked;
                albumBgColor = 0xFFC5FFF2;
            }},
            new Photo() {{
                no = 36;
                pictureResource = R.drawable.anim36;
                thumbnailResource = R.drawable.anim36;
                category = Category.MONTHRY;
                month = 7;
                titleResource = R.string.album36_title;
                unlockDescriptionResource = R.string.album36_unlock_description;
                descriptionResource = R.string.album36_description;
                unlockedResource = R.string.album36_unlocked;
                albumBgColor = 0xFFFFE0E5;
            }},
            new Photo() {{
                no = 37;
                pictureResource = R.drawable.anim37;
                thumbnailResource = R.drawable.anim37;
                category = Category.MONTHRY;
                // Entries 36 and 37 both use 0xFFFFE0E5, so albumBgColor does not follow month.
                month = 8;
                titleResource = R.string.album37_title;
                unlockDescriptionResource = R.string.album37_unlock_description;
                descriptionResource = R.string.album37_description;
                unlockedResource = R.string.album37_unlocked;
                albumBgColor = 0xFFFFE0E5;
            }},
            new Photo() {{
                no = 38;
                pictureResource = R.drawable.anim38;
                thumbnailResource = R.drawable.anim38;
                category = Category.MONTHRY;
                month = 9;
                titleResource = R.string.album38_title;
                unlockDescriptionResource = R.string.album38_unlock_description;
                descriptionResource = R.string.album38_description;
                unlockedResource = R.string.album38_unlocked;
                albumBgColor = 0xFFFBF5BD;
            }},
            new Photo() {{
                no = 39;
                pictureResource = R.drawable.anim39;
                thumbnailResource = R.drawable.anim39;
                category = Category.MONTHRY;
                month = 10;
                titleResource = R.string.album39_title;
                unlockDescriptionResource = R.string.album39_unlock_description;
                descriptionResource = R.string.album39_description;
                unlockedResource = R.string.album39_unlocked;
                albumBgColor = 0xFFC5FFF2;
            }},
            new Photo() {{
                no = 40;
                pictureResource = R.drawable.anim40;
                thumbnailResource = R.drawable.anim40;
                category = Category.MONTHRY;
                // The last MONTHRY entry has month 11, because 12 belongs to entry 29 at the start
                // of the run.
                month = 11;
                titleResource = R.string.album40_title;
                unlockDescriptionResource = R.string.album40_unlock_description;
                descriptionResource = R.string.album40_description;
                unlockedResource = R.string.album40_unlocked;
                albumBgColor = 0xFFC5FFF2;
            }},
            new Photo() {{
                no = 41;
                pictureResource = R.drawable.anim41;
                // The TITLE entries (41 and 42) return to a separate album thumbnail and set no
                // unlockedResource.
                thumbnailResource = R.drawable.anime41_album;
                category = Category.TITLE;
                titleResource = R.string.album41_title;
                unlockDescriptionResource = R.string.album41_unlock_description;
                descriptionResource = R.string.album41_description;
            }},
            new Photo() {{
                no = 42;
                pictureResource = R.drawable.anim42;
                // subPictureResource is set only on this entry; all other entries leave it at
                // Photo's default.
                subPictureResource = R.drawable.anim42_sub;
                thumbnailResource = R.drawable.anime42_album;
                category = Category.TITLE;
                titleResource = R.string.album42_title;
                unlockDescriptionResource = R.string.album42_unlock_description;
                descriptionResource = R.string.album42_description;
                // Last entry, so the array length is 43, one more than this no.
                albumBgColor = 0xFFC5FFF2;
            }},
    };
}
