package stubserver;

/**
 * The web pages the app opens on outside hosts (H5 homework and report pages, sign-on pages, the
 * class-pad check page). No JavaScript runs under Robolectric; each page is a plain document naming
 * what it stands for, so a WebView that loads it finishes loading.
 */
final class Pages {
    private Pages() {
    }

    static boolean isPage(String path) {
        return path.endsWith(".html") || path.equals("/detailsForStu") || path.equals("/report")
                || path.equals("/doHomeWork") || path.startsWith("/pages/") || path.equals("/subject")
                || path.equals("/stuEvaluation") || path.equals("/");
    }

    static String html(Req r) {
        String title = r.host + r.path;
        StringBuilder q = new StringBuilder();
        r.params.forEach((k, v) -> {
            if (!k.equals("token")) q.append("<li>").append(esc(k)).append(" = ").append(esc(v)).append("</li>");
        });
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>"
                + "<body><h3>" + esc(title) + "</h3><ul>" + q + "</ul></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
