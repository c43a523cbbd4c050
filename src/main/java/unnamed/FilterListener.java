package unnamed;

import zennotec.launcher.jarvis.homepage.AppPickerSheet;

/**
 * The app picker sheet's scrubber and category-bar listener: a letter gives the first visible row
 * of that section; a category change refilters the list and the scrubber's letters.
 */
public final class FilterListener implements NameResolver, SelectionCallback {
    public final AppPickerSheet sheet;

    public FilterListener(AppPickerSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final int getIndex(String letter) {
        for (int i = 0; i < sheet.visibleItems.size(); i++) {
            AppRow row = sheet.visibleItems.get(i);
            if (row.app != null && AppPickerSheet.sectionLetter(row.app.label).equals(letter)) return i;
        }
        return -1;
    }

    @Override
    public final void onSelected(String category) {
        sheet.refreshFilteredApps();
        sheet.updateSectionIndex();
    }
}
