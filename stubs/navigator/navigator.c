/*
 * Stand-in for libnavigator.so, the app's native map/routing engine, which can't be had.
 * One JNI function per `native` method of the Java sources. It has no map data: there are no
 * maps, roads, searches or traffic; a route is straight legs between the routing points
 * (guidance, its voice prompts and simulation follow it; a leg's street is the name of the point
 * it leads to). It answers plain values (0, false, empty
 * results, null where the Java side handles null) and keeps what later calls read back:
 * properties, routing points and named point sets, disabled links, vehicle profiles, the last
 * GPS position, the map view, a few renderer/traffic/search flags; it reads recorded track files
 * (GPX, NMEA) back as positions. Licences: none, ever.
 * Built by gcc against $JAVA_HOME/include; loaded by System.loadLibrary("navigator").
 */
#include <dirent.h>
#include <jni.h>
#include <math.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define ARGS JNIEnv *env, jobject self
#define J(ret, cls, name) JNIEXPORT ret JNICALL Java_com_altevo_navigator_##cls##_##name
#define NOP(cls, name, ...) J(void, cls, name)(ARGS, ##__VA_ARGS__) {}
#define RET(ret, val, cls, name, ...) J(ret, cls, name)(ARGS, ##__VA_ARGS__) { return val; }
#define STR "Ljava/lang/String;"
#define PKG "com/altevo/navigator/"
#define COUNT(a) ((int) (sizeof(a) / sizeof((a)[0])))

/* ---------------------------------------------------------------- helpers */

static void cstr(JNIEnv *env, jstring s, char *buf, size_t n)
{
    buf[0] = 0;
    if (!s) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (!c) return;
    snprintf(buf, n, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static void cbytes(JNIEnv *env, jbyteArray a, char *buf, size_t n)
{
    jsize len = a ? (*env)->GetArrayLength(env, a) : 0;
    if ((size_t) len >= n) len = (jsize) n - 1;
    if (len > 0) (*env)->GetByteArrayRegion(env, a, 0, len, (jbyte *) buf);
    buf[len > 0 ? len : 0] = 0;
}

static jbyteArray bytes(JNIEnv *env, const void *p, jsize n)
{
    jbyteArray a = (*env)->NewByteArray(env, n);
    if (a && n > 0) (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) p);
    return a;
}

static jstring str(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s ? s : ""); }

/* new String(bytes) with the platform charset, the way the Java side encoded the name */
static jstring bstr(JNIEnv *env, const char *s)
{
    jclass c = (*env)->FindClass(env, "java/lang/String");
    jmethodID m = c ? (*env)->GetMethodID(env, c, "<init>", "([B)V") : NULL;
    if (!m) { (*env)->ExceptionClear(env); return str(env, s); }
    return (jstring) (*env)->NewObject(env, c, m, bytes(env, s, (jsize) strlen(s)));
}

/* builds an app result object; null (and no pending exception) when its class or constructor is missing */
static jobject newobj(JNIEnv *env, const char *cls, const char *sig, ...)
{
    jclass c = (*env)->FindClass(env, cls);
    jmethodID m = c ? (*env)->GetMethodID(env, c, "<init>", sig) : NULL;
    if (!m) { (*env)->ExceptionClear(env); return NULL; }
    va_list ap;
    va_start(ap, sig);
    jobject o = (*env)->NewObjectV(env, c, m, ap);
    va_end(ap);
    return o;
}

/* calls a void method of o; false when it is missing or threw (the exception stays pending) */
static int call(JNIEnv *env, jobject o, const char *name, const char *sig, ...)
{
    if (!o) return 0;
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), name, sig);
    if (!m) { (*env)->ExceptionClear(env); return 0; }
    va_list ap;
    va_start(ap, sig);
    (*env)->CallVoidMethodV(env, o, m, ap);
    va_end(ap);
    return !(*env)->ExceptionCheck(env);
}

static jobjectArray objarr(JNIEnv *env, const char *cls, jsize n)
{
    jclass c = (*env)->FindClass(env, cls);
    if (!c) { (*env)->ExceptionClear(env); return NULL; }
    return (*env)->NewObjectArray(env, n, c, NULL);
}

static jintArray ints(JNIEnv *env, const jint *v, jsize n)
{
    jintArray a = (*env)->NewIntArray(env, n);
    if (a && n > 0) (*env)->SetIntArrayRegion(env, a, 0, n, v);
    return a;
}

static char root_dir[1024], device_id[256];

/* file contents (a path relative to the root dir is taken from there); empty when unreadable */
static jbyteArray read_file(JNIEnv *env, jstring path)
{
    char p[1024], full[2100];
    cstr(env, path, p, sizeof p);
    snprintf(full, sizeof full, "%s%s%s", p[0] != '/' && root_dir[0] ? root_dir : "", p[0] != '/' && root_dir[0] ? "/" : "", p);
    FILE *f = fopen(full, "rb");
    char *buf = NULL;
    long n = 0;
    if (f && fseek(f, 0, SEEK_END) == 0 && (n = ftell(f)) > 0 && n < (64L << 20) && fseek(f, 0, SEEK_SET) == 0
            && (buf = malloc(n)) != NULL)
        n = (long) fread(buf, 1, n, f);
    else n = 0;
    if (f) fclose(f);
    jbyteArray a = bytes(env, buf, (jsize) n);
    free(buf);
    return a;
}

/* number text of a value in thousandths: mode 1 gives exactly `width` decimals, other modes drop trailing zeros */
static jstring fmt_num(JNIEnv *env, jlong milli, jint width, jint mode)
{
    char b[64];
    int dec = mode == 1 ? (width < 0 ? 0 : width > 3 ? 3 : width) : 3;
    snprintf(b, sizeof b, "%.*f", dec, (double) milli / 1000.0);
    if (mode != 1 && strchr(b, '.')) {
        char *e = b + strlen(b) - 1;
        while (*e == '0') *e-- = 0;
        if (*e == '.') *e = 0;
    }
    return str(env, b);
}

static jobjectArray fmt_units(JNIEnv *env, jlong milli, jint width, jint mode)
{
    jobjectArray a = objarr(env, "java/lang/String", 2);
    if (!a) return NULL;
    (*env)->SetObjectArrayElement(env, a, 0, fmt_num(env, milli, width, mode));
    (*env)->SetObjectArrayElement(env, a, 1, str(env, "")); /* no unit names without the engine's tables */
    return a;
}

/* "1km", "500yds", "30 mph": thousandths of the base unit (metres, km/h); no suffix or an unknown one: the number itself */
static jint parse_milli(JNIEnv *env, jstring text)
{
    static const struct { const char *name; double base; } units[] = {
        {"m", 1}, {"km", 1000}, {"cm", 0.01}, {"ft", 0.3048}, {"in", 0.0254}, {"yd", 0.9144}, {"yds", 0.9144},
        {"mi", 1609.344}, {"mls", 1609.344}, {"km/h", 1}, {"mph", 1.609344},
    };
    char b[256], *end;
    cstr(env, text, b, sizeof b);
    double v = strtod(b, &end), f = 1;
    while (*end == ' ') end++;
    for (int i = 0; i < COUNT(units); i++)
        if (!strcmp(end, units[i].name)) f = units[i].base;
    return (jint) (v * f * 1000.0 + (v < 0 ? -0.5 : 0.5));
}

/* ---------------------------------------------------------------- properties (Core + Settings) */

static struct { char *key, *s; jint i; } props[512];
static int nprops;

static void set_prop(JNIEnv *env, jstring key, jint i, jstring s)
{
    char k[512], v[4096];
    int n;
    cstr(env, key, k, sizeof k);
    for (n = 0; n < nprops && strcmp(props[n].key, k); n++) ;
    if (n == nprops) {
        if (nprops == COUNT(props)) return;
        props[nprops++].key = strdup(k);
    }
    free(props[n].s);
    props[n].s = NULL;
    props[n].i = i;
    if (s) { cstr(env, s, v, sizeof v); props[n].s = strdup(v); }
}

/* the unit system the app's setting handed over (app_unitsystem: 1 metric ...); the app's default is 1 */
static jint unit_system(void)
{
    for (int n = 0; n < nprops; n++)
        if (!strcmp(props[n].key, "app_unitsystem")) return props[n].s ? atoi(props[n].s) : props[n].i;
    return 1;
}

/* ---------------------------------------------------------------- Core */

J(jboolean, Core, jniCheckArchiveIntegrity)(ARGS, jstring path)
{
    /* only what can be checked here: the archive exists and is not empty */
    char p[1024];
    cstr(env, path, p, sizeof p);
    FILE *f = fopen(p, "rb");
    int ok = f && fgetc(f) != EOF;
    if (f) fclose(f);
    return ok ? JNI_TRUE : JNI_FALSE;
}
NOP(Core, jniClean)
NOP(Core, jniClearHighlightedRoutesTags)
J(jint, Core, jniConvert)(ARGS, jstring text, jint unit) { return parse_milli(env, text); }
RET(jint, 0, Core, jniCurrentDataVersion)
RET(jstring, NULL, Core, jniExpirationDate, jbyteArray id)
J(jstring, Core, jniFormat)(ARGS, jlong v, jint unit, jint width, jint mode) { return fmt_num(env, v, width, mode); }
J(jobjectArray, Core, jniFormatSeparateUnits)(ARGS, jlong v, jint unit, jint width, jint mode) { return fmt_units(env, v, width, mode); }
RET(jboolean, JNI_FALSE, Core, jniHasLicenseRight, jbyteArray right)
J(jboolean, Core, jniInit)(ARGS, jstring root, jstring unused, jstring devId, jint androidVer, jstring dataSet, jstring maps,
        jint dataVer, jboolean address, jboolean paid, jboolean openGl, jstring lang)
{
    cstr(env, devId, device_id, sizeof device_id);
    return JNI_TRUE;
}
J(jboolean, Core, jniInitRoot)(ARGS, jstring root, jstring unused, jboolean flag)
{
    cstr(env, root, root_dir, sizeof root_dir);
    return JNI_TRUE;
}
NOP(Core, jniInitTranslator, jstring langs)
RET(jboolean, JNI_FALSE, Core, jniIsAnyMapLicensed)
RET(jboolean, JNI_TRUE, Core, jniIsFreeLicenceUsed) /* true is the restrictive answer */
RET(jboolean, JNI_FALSE, Core, jniIsMapLicensed, jbyteArray id)
RET(jboolean, JNI_FALSE, Core, jniNewLicenseKey, jstring config, jstring key)
RET(jint, 0, Core, jniProductKeyDataVersion)
J(jstring, Core, jniPublicKey)(ARGS) { return str(env, device_id); } /* the device id handed to jniInit */
J(jbyteArray, Core, jniRead)(ARGS, jstring path) { return read_file(env, path); }
/* a value of a map file's header: its UTF-16 key and value strings follow one another, the value (up to 127 characters) is the string after the key */
static void header(const char *p, const char *k, char *v)
{
    unsigned char h[4096];
    v[0] = 0;
    FILE *f = fopen(p, "rb");
    size_t n = f ? fread(h, 1, sizeof h, f) : 0, kl = strlen(k), i, j;
    if (f) fclose(f);
    for (i = 2; kl && i + 2 * kl + 2 <= n; i += 2) {
        for (j = 0; j < kl && h[i + 2 * j] == (unsigned char) k[j] && !h[i + 2 * j + 1]; j++) ;
        if (j < kl || h[i - 2] || h[i - 1] || h[i + 2 * kl] || h[i + 2 * kl + 1]) continue;
        for (i += 2 * kl + 2, j = 0; i + 1 < n && (h[i] || h[i + 1]) && j < 127; i += 2) v[j++] = (char) h[i];
        v[j] = 0;
        break;
    }
}
J(jstring, Core, jniReadAdditionalHeader)(ARGS, jstring path, jstring id)
{
    char p[1024], k[128], v[128];
    cstr(env, path, p, sizeof p);
    cstr(env, id, k, sizeof k);
    header(p, k, v);
    return str(env, v);
}
NOP(Core, jniSetHighlightedRoutesTags, jintArray tags)
J(void, Core, jniSetPropertyB)(ARGS, jstring k, jboolean v) { set_prop(env, k, v, NULL); }
J(void, Core, jniSetPropertyI)(ARGS, jstring k, jint v) { set_prop(env, k, v, NULL); }
J(void, Core, jniSetPropertyS)(ARGS, jstring k, jstring v) { set_prop(env, k, 0, v); }
J(jbyteArray, Core, jniTranslate)(ARGS, jstring text) /* no translation tables: the text itself */
{
    const char *c = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
    jbyteArray a = bytes(env, c ? c : "", c ? (jsize) strlen(c) : 0);
    if (c) (*env)->ReleaseStringUTFChars(env, text, c);
    return a;
}
J(jint, Core, jniUnitSystem)(ARGS) { return unit_system(); }

J(jbyteArray, FileDriver, jniRead)(ARGS, jstring path) { return read_file(env, path); }

/* ---------------------------------------------------------------- NativeLog: appends to the log file */

static FILE *log_file;
static void log_line(JNIEnv *env, jstring msg)
{
    char b[4096];
    if (!log_file) return;
    cstr(env, msg, b, sizeof b);
    fprintf(log_file, "%s\n", b);
    fflush(log_file);
}
J(void, NativeLog, jniInit)(ARGS, jstring path)
{
    char p[1024], f[1100];
    cstr(env, path, p, sizeof p);
    if (log_file) fclose(log_file);
    /* NativeLog.init hands over the logs directory: append to a file in it; a file path is appended to itself */
    snprintf(f, sizeof f, "%s/native.log.txt", p);
    log_file = fopen(f, "a");
    if (!log_file) log_file = fopen(p, "a");
}
J(void, NativeLog, jniErr)(ARGS, jstring msg) { log_line(env, msg); }
J(void, NativeLog, jniDump)(ARGS, jstring msg) { log_line(env, msg); }

/* ---------------------------------------------------------------- RtgNav: routing points */

typedef struct { jint id, type, x, y; jboolean bypassed, temp; char name[256]; } point_t; /* type 0 dep, 1 dest, 2 wpt */
typedef struct { char name[256]; int n; point_t p[64]; } pset_t;
static pset_t cur, sets[32];
static int nsets, next_id = 1;

static int pt_find(jint id) { for (int i = 0; i < cur.n; i++) if (cur.p[i].id == id) return i; return -1; }
static void pt_remove(int i) { if (i >= 0 && i < cur.n) memmove(&cur.p[i], &cur.p[i + 1], (--cur.n - i) * sizeof(point_t)); }
static void pt_keep(int (*drop)(point_t *)) { for (int i = cur.n - 1; i >= 0; i--) if (drop(&cur.p[i])) pt_remove(i); }
static int is_temp(point_t *p) { return p->temp; }
static int is_wpt(point_t *p) { return p->type == 2; }
static int set_find(const char *name) { for (int i = 0; i < nsets; i++) if (!strcmp(sets[i].name, name)) return i; return -1; }
/* "default_set" is the working copy saved after each change, not a user route */
static int set_listed(int i) { return strcmp(sets[i].name, "default_set") != 0; }

/* ---------------------------------------------------------------- RtgNav: the route and guidance */

/* No road data: a route is straight legs from its start through the waypoints not bypassed to the destination,
 * travelled at one fixed speed. Coordinates are x = longitude, y = latitude in 1/3600000 degree. */
#define SPEED 50                /* km/h */
#define OFF_ROUTE 100           /* metres from the route: the vehicle has left it */
#define REACHED 30              /* metres before a route point: it is reached */
#define ANNOUNCE 200            /* metres before a manoeuvre: its prompt is said */

typedef struct { jint x, y, pt; double at; int done; } vtx_t; /* pt: route point id (0 the start position); at: metres from the start */
static struct { jint id; int n; vtx_t v[66]; } route;         /* id 0: no route */
static int route_ids, nav_on, nav_recalc, limit_told, over;
static double progress, sim_at;                               /* metres along the route: the vehicle, the simulated position */
static jint gps[12];                                          /* the last position handed to jniUpdateGPSPosition */
static int have_gps;
static unsigned char said[COUNT(route.v)][3];                 /* the prompts said, by route vertex and itinerary group */
static void announce(JNIEnv *env);

/* metres east (dx) and north (dy) from a to b, flat over the short distance */
static void metres(jint ax, jint ay, jint bx, jint by, double *dx, double *dy)
{
    double c = cos((ay + (double) by) / 2 / 3600000.0 * M_PI / 180);
    *dx = (bx - (double) ax) / 3600000.0 * 111320.0 * c;
    *dy = (by - (double) ay) / 3600000.0 * 111320.0;
}

/* a new route from the position (x, y), or from the departure when from_pos is 0, past the route points not yet
 * reached; false without a destination */
static int route_make(int from_pos, jint x, jint y)
{
    int n = 0, dest = 0;
    vtx_t old[COUNT(route.v)];
    int nold = route.n;
    memcpy(old, route.v, sizeof old);
    if (from_pos) { route.v[n].x = x; route.v[n].y = y; route.v[n++].pt = 0; }
    for (int i = 0; i < cur.n; i++) {
        point_t *p = &cur.p[i];
        int skip = p->bypassed || (p->type == 0 && from_pos);
        for (int k = 0; k < nold && route.id && from_pos; k++) if (old[k].pt == p->id && old[k].done) skip = 1;
        if (skip) continue;
        route.v[n].x = p->x;
        route.v[n].y = p->y;
        route.v[n++].pt = p->id;
        dest |= p->type == 1;
    }
    if (!dest || n < 2 || (!from_pos && cur.p[0].type != 0)) { route.id = 0; route.n = 0; return 0; }
    route.v[0].at = 0;
    for (int k = 0; k < n; k++) {
        double dx, dy;
        if (k) { metres(route.v[k - 1].x, route.v[k - 1].y, route.v[k].x, route.v[k].y, &dx, &dy); route.v[k].at = route.v[k - 1].at + sqrt(dx * dx + dy * dy); }
        route.v[k].done = k == 0;
    }
    route.n = n;
    route.id = ++route_ids;
    progress = sim_at = 0;
    memset(said, 0, sizeof said);
    return route.id;
}
static double length(void) { return route.n ? route.v[route.n - 1].at : 0; }
static jint seconds(double m) { return (jint) (m * 3.6 / SPEED); }

/* the point of the route at `at` metres, and the heading of its leg in degrees */
static void route_at(double at, jint *x, jint *y, jint *heading)
{
    int k = 1;
    while (k < route.n - 1 && route.v[k].at < at) k++;
    vtx_t *a = &route.v[k - 1], *b = &route.v[k];
    double len = b->at - a->at, t = len > 0 ? (at - a->at) / len : 1, dx, dy;
    if (t < 0) t = 0;
    if (t > 1) t = 1;
    *x = a->x + (jint) ((b->x - a->x) * t);
    *y = a->y + (jint) ((b->y - a->y) * t);
    metres(a->x, a->y, b->x, b->y, &dx, &dy);
    /* the nearest of 8 headings, clockwise from north */
    static const double vx[8] = {0, .7071, 1, .7071, 0, -.7071, -1, -.7071}, vy[8] = {1, .7071, 0, -.7071, -1, -.7071, 0, .7071};
    int best = 0;
    for (int d = 1; d < 8; d++) if (dx * vx[d] + dy * vy[d] > dx * vx[best] + dy * vy[best]) best = d;
    *heading = best * 45;
}

/* metres along the route of the route point nearest to (x, y); *off is how far (x, y) is from it */
static double route_match(jint x, jint y, double *off)
{
    double best = -1, at = 0;
    for (int k = 1; k < route.n; k++) {
        double ax, ay, px, py;
        metres(route.v[k - 1].x, route.v[k - 1].y, route.v[k].x, route.v[k].y, &ax, &ay);
        metres(route.v[k - 1].x, route.v[k - 1].y, x, y, &px, &py);
        double l2 = ax * ax + ay * ay, t = l2 > 0 ? (px * ax + py * ay) / l2 : 0;
        if (t < 0) t = 0;
        if (t > 1) t = 1;
        double d = sqrt((px - t * ax) * (px - t * ax) + (py - t * ay) * (py - t * ay));
        if (best < 0 || d < best) { best = d; at = route.v[k - 1].at + t * (route.v[k].at - route.v[k - 1].at); }
    }
    *off = best;
    return at;
}

/* the engine's guidance state, which the Java side reads from NavigationStatus: navigating on the route once a position is on it */
static void nav_status(JNIEnv *env, const char *status)
{
    jclass c = (*env)->FindClass(env, PKG "navigation/NavigationStatus"), s = (*env)->FindClass(env, PKG "navigation/NavigationStatus$Status");
    jfieldID st = c ? (*env)->GetStaticFieldID(env, c, "status", "L" PKG "navigation/NavigationStatus$Status;") : NULL;
    jfieldID v = s ? (*env)->GetStaticFieldID(env, s, status, "L" PKG "navigation/NavigationStatus$Status;") : NULL;
    jfieldID ri = c ? (*env)->GetStaticFieldID(env, c, "routeIndex", "I") : NULL;
    if (!st || !v || !ri) { (*env)->ExceptionClear(env); return; }
    (*env)->SetStaticObjectField(env, c, st, (*env)->GetStaticObjectField(env, s, v));
    (*env)->SetStaticIntField(env, c, ri, route.id);
}

static jintArray route_found(JNIEnv *env, jobject self)
{
    call(env, self, "onComputeStart", "(I)V", 0);
    int id = (*env)->ExceptionCheck(env) ? 0 : have_gps && cur.n && cur.p[0].type != 0 ? route_make(1, gps[0], gps[1]) : route_make(0, 0, 0);
    jintArray a = ints(env, &id, id ? 1 : 0);
    if (!(*env)->ExceptionCheck(env)) call(env, self, "onComputeFinish", "([I)V", a);
    return a;
}
J(jint, RtgNav, jniFindRoute)(ARGS, jboolean a, jboolean b, jboolean c) { route_found(env, self); return route.id; }
/* one route: straight legs have no alternatives */
J(jintArray, RtgNav, jniFindRoutes)(ARGS, jint alternatives, jboolean a, jboolean b) { return route_found(env, self); }
J(jintArray, RtgNav, jniGetRouteInfo)(ARGS, jint id, jboolean flag)
{
    jint r[2] = {0, 0}; /* seconds, metres */
    if (id == route.id && id) { r[0] = seconds(length()); r[1] = (jint) length(); }
    return ints(env, r, 2);
}
J(jboolean, RtgNav, jniDeleteRoute)(ARGS, jint id, jboolean flag)
{
    if (!id || id != route.id) return JNI_FALSE;
    route.id = route.n = 0;
    return JNI_TRUE;
}
J(void, RtgNav, jniInvalidateRoute)(ARGS) { route.id = route.n = 0; } /* guidance goes on: the next position gets a new route */
J(jboolean, RtgNav, jniStartNavigate)(ARGS, jint id, jboolean recalc, jboolean always, jbyteArray params)
{
    int dest = 0;
    for (int i = 0; i < cur.n; i++) dest |= cur.p[i].type == 1;
    if (id > 0 ? id != route.id : !dest) return JNI_FALSE;
    /* without a route id, the route starts at the departure, or else at the position */
    if (id <= 0 && !route_make(0, 0, 0) && !(have_gps && route_make(1, gps[0], gps[1]))) route.id = route.n = 0;
    for (int k = 1; k < route.n; k++) route.v[k].done = 0;
    memset(said, 0, sizeof said);
    progress = 0;
    nav_on = 1;
    limit_told = over = 0;
    nav_recalc = recalc;
    return JNI_TRUE;
}
J(void, RtgNav, jniStopNavigate)(ARGS) { nav_on = 0; }
J(void, RtgNav, jniResetPosition)(ARGS) { have_gps = 0; }

/* results: 0 guidance goes on, 3 off the route (the Java side recomputes), 4 a new route (computed at the first
 * position), 7 no route (no destination left) */
J(jint, RtgNav, jniUpdateGPSPosition)(ARGS, jint x, jint y, jint alt, jint acc, jint speed, jint heading, jint year, jint month,
        jint day, jint hour, jint minute, jint second, jboolean valid, jint dir, jboolean flag)
{
    jint v[12] = {x, y, alt, acc, speed, heading, year, month, day, hour, minute, second};
    memcpy(gps, v, sizeof gps);
    have_gps = 1;
    if (!nav_on) return 0;
    if (!route.id) {
        if (!route_make(1, x, y)) return 7;
        nav_status(env, "ENavigating");
        return 4;
    }
    double off, at = route_match(x, y, &off);
    if (off > OFF_ROUTE) return nav_recalc ? 3 : 0;
    progress = at;
    nav_status(env, "ENavigating");
    /* the route's speed is its speed limit: told once on the route, exceeding it each time that changes */
    if (!limit_told) { limit_told = 1; call(env, self, "displayMaximumSpeed", "(I)V", SPEED); }
    if ((speed > SPEED) != over && !(*env)->ExceptionCheck(env)) { over = speed > SPEED; call(env, self, "maximumSpeedExceeded", "(Z)V", (jboolean) over); }
    if (!(*env)->ExceptionCheck(env)) announce(env);
    /* route points passed: the destination is the last; a listener may stop guidance */
    for (int k = 1; k < route.n && nav_on && !(*env)->ExceptionCheck(env); k++) {
        if (route.v[k].done || route.v[k].at - progress > REACHED) continue;
        route.v[k].done = 1;
        call(env, self, "onRoutePointReached", "(ZI)V", (jboolean) (k == route.n - 1), pt_find(route.v[k].pt));
    }
    return 0;
}
/* off the route: a new route from the position past the route points not yet reached */
J(jint, RtgNav, jniRecomputeRoute)(ARGS)
{
    if (!nav_on || !have_gps) return 0;
    call(env, self, "onRecomputeStart", "(I)V", 1);
    if ((*env)->ExceptionCheck(env) || !route_make(1, gps[0], gps[1])) return 7;
    call(env, self, "onRecomputeFinish", "(II)V", 1, route.id);
    nav_status(env, "ENavigating");
    return 4;
}
/* the simulated drive: 0 seconds is the start of the route, later calls move on `secs` seconds at the route's speed */
J(void, RtgNav, jniNextPositionOnRoute)(ARGS, jlong secs, jint id, jintArray out)
{
    jsize n = out ? (*env)->GetArrayLength(env, out) : 0;
    jint p[12];
    if (!route.id) { if (have_gps && n > 0) (*env)->SetIntArrayRegion(env, out, 0, n < 12 ? n : 12, gps); return; }
    sim_at = secs <= 0 ? 0 : sim_at + secs * SPEED / 3.6;
    if (sim_at > length()) sim_at = length();
    time_t now = time(NULL);
    struct tm t;
    gmtime_r(&now, &t);
    jint v[12] = {0, 0, have_gps ? gps[2] : 0, 5, 0, 0, t.tm_year + 1900, t.tm_mon + 1, t.tm_mday, t.tm_hour, t.tm_min, t.tm_sec};
    memcpy(p, v, sizeof p);
    route_at(sim_at, &p[0], &p[1], &p[5]);
    p[4] = sim_at < length() ? SPEED : 0;
    if (n > 0) (*env)->SetIntArrayRegion(env, out, 0, n < 12 ? n : 12, p);
}

/* the itinerary ahead: each waypoint (group 1 kind 3), the turn there where the route bends (group 2: 1 sharp right,
 * 2 right, 3 bear right, 4 ahead, 5 bear left, 6 left, 7 sharp left), the destination last (group 1 kind 2) */
typedef struct { int k; jint m[3]; } item_t;
static int itin(item_t *it)
{
    int n = 0;
    for (int k = 1; k < route.n; k++) {
        if (route.v[k].done) continue;
        item_t *i = &it[n++];
        i->k = k;
        i->m[0] = 1;
        i->m[1] = k == route.n - 1 ? 2 : 3;
        i->m[2] = 0;
        if (k == route.n - 1) break;
        double ax, ay, bx, by;
        metres(route.v[k - 1].x, route.v[k - 1].y, route.v[k].x, route.v[k].y, &ax, &ay);
        metres(route.v[k].x, route.v[k].y, route.v[k + 1].x, route.v[k + 1].y, &bx, &by);
        double la = sqrt(ax * ax + ay * ay) * sqrt(bx * bx + by * by);
        double s = la > 0 ? (ax * by - ay * bx) / la : 0, c = la > 0 ? (ax * bx + ay * by) / la : 1; /* sine (left positive) and cosine of the turn */
        if (c > 0.94) continue;
        i = &it[n++];
        i->k = k;
        i->m[0] = 2;
        i->m[1] = s < 0 ? (c > 0.5 ? 3 : c > -0.5 ? 2 : 1) : (c > 0.5 ? 5 : c > -0.5 ? 6 : 7);
        i->m[2] = 0;
    }
    return n;
}
J(jint, RtgNav, jniItineraryCurrentSize)(ARGS) { item_t it[2 * COUNT(route.v)]; return itin(it); }
NOP(RtgNav, jniItineraryPrefetchItems, jint count) /* the whole itinerary is always there */
NOP(RtgNav, jniResetItinerary)
/* an item past the end has no manoeuvre; manoeuvre[6] is the distance from the vehicle */
static jobject itin_item(JNIEnv *env, item_t *it, int n, int i)
{
    jint m[8] = {0};
    int k = i >= 0 && i < n ? it[i].k : 0, p = k ? pt_find(route.v[k].pt) : -1;
    if (k) {
        memcpy(m, it[i].m, sizeof it[i].m);
        m[6] = (jint) (route.v[k].at - progress);
    }
    return newobj(env, PKG "routeinfo/ItineraryData", "([I" STR "IIIZZ)V", ints(env, m, 8), bstr(env, p >= 0 ? cur.p[p].name : ""),
            k ? route.v[k].pt : 0, k, route.id, JNI_FALSE, (jboolean) (k && k == route.n - 1));
}
J(jobject, RtgNav, jniItineraryItem)(ARGS, jint index) { item_t it[2 * COUNT(route.v)]; return itin_item(env, it, itin(it), index); }
J(jobjectArray, RtgNav, jniItineraryItems)(ARGS, jint from, jint count)
{
    item_t it[2 * COUNT(route.v)];
    int n = itin(it);
    if (from < 0) from = 0;
    if (count > n - from) count = n - from;
    if (count < 0) count = 0;
    jobjectArray a = objarr(env, PKG "routeinfo/ItineraryData", count);
    for (int i = 0; a && i < count && !(*env)->ExceptionCheck(env); i++) (*env)->SetObjectArrayElement(env, a, i, itin_item(env, it, n, from + i));
    return a;
}

/* texts carry the value and its unit apart, joined by "&un" */
static jstring dist_text(JNIEnv *env, double m)
{
    char b[64];
    if (m >= 1000) snprintf(b, sizeof b, "%.1f&unkm", m / 1000);
    else snprintf(b, sizeof b, "%d&unm", (int) m);
    return str(env, b);
}
static jstring time_text(JNIEnv *env, jint s)
{
    char b[32];
    snprintf(b, sizeof b, "%d:%02d", s / 3600, s / 60 % 60);
    return str(env, b);
}
static jstring coord_text(JNIEnv *env, int form)
{
    char b[128];
    double v[2] = {gps[1] / 3600000.0, gps[0] / 3600000.0};
    const char *h[2] = {gps[1] < 0 ? "S" : "N", gps[0] < 0 ? "W" : "E"};
    int o = 0;
    b[0] = 0;
    for (int i = 0; i < 2 && have_gps; i++) {
        double a = v[i] < 0 ? -v[i] : v[i], mi = (a - (int) a) * 60;
        if (form == 0) o += snprintf(b + o, sizeof b - o, "%s%.5f", i ? ", " : "", v[i]);
        else if (form == 1) o += snprintf(b + o, sizeof b - o, "%s%s %d&deg%06.3f", i ? "&n" : "", h[i], (int) a, mi);
        else {
            long t = (labs((long) gps[1 - i]) + 50) / 100; /* tenths of a second of arc; &sec: the seconds' decimal point */
            o += snprintf(b + o, sizeof b - o, "%s%s %ld&deg%02ld&min%02ld&sec%ld", i ? "&n" : "", h[i], t / 36000, t / 600 % 60, t % 600 / 10, t % 10);
        }
    }
    return str(env, b);
}
J(jobject, RtgNav, jniNavigationCompleteInfo)(ARGS, jboolean format24h)
{
    jstring e = str(env, "");
    int on = route.id != 0, k = 1; /* a route, guided or not: from the vehicle on it or its start */
    while (k < route.n && route.v[k].done) k++;
    double dest = on ? length() - progress : 0, wpt = on && k < route.n ? route.v[k].at - progress : 0;
    if (dest < 0) dest = 0;
    if (wpt < 0) wpt = 0;
    jint spd = have_gps ? gps[4] : 0;
    char b[32];
    snprintf(b, sizeof b, "%d&unkm/h", spd);
    jstring st = str(env, b), at = dist_text(env, have_gps ? gps[2] : 0), dt = on ? dist_text(env, dest) : e, wt = on ? dist_text(env, wpt) : e;
    snprintf(b, sizeof b, "%d&unm", have_gps ? gps[3] : 0);
    /* the street: the name of the routing point the vehicle's leg leads to, and of the one after */
    int p = k < route.n ? pt_find(route.v[k].pt) : -1, q = k + 1 < route.n ? pt_find(route.v[k + 1].pt) : -1;
    return newobj(env, PKG "routeinfo/NavigationCompleteInfo",
            "(ID" STR "I" STR "ID" STR "ID" STR "I" STR "ID" STR "I" STR "ID" STR "ID" STR "IID" STR "I" STR STR STR STR STR STR ")V",
            (jint) dest, dest / 1000, dt, on ? seconds(dest) : -1, on ? time_text(env, seconds(dest)) : e,
            (jint) wpt, wpt / 1000, wt, spd, (double) spd, st, on ? seconds(wpt) : -1, on ? time_text(env, seconds(wpt)) : e,
            have_gps ? gps[2] : 0, (double) (have_gps ? gps[2] : 0), at, have_gps ? gps[3] : 0, str(env, b),
            (jint) wpt, wpt / 1000, wt, 0, 0.0, e, -1, 0, 0.0, e, have_gps ? gps[5] : 1000,
            coord_text(env, 0), coord_text(env, 1), coord_text(env, 2), bstr(env, p >= 0 ? cur.p[p].name : ""),
            bstr(env, q >= 0 ? cur.p[q].name : ""), e);
}

J(void, RtgNav, jniActiveRoutingSet)(ARGS)
{
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "addRoutingPoint", "(II" STR "ZII)V");
    if (!m) { (*env)->ExceptionClear(env); return; }
    for (int i = 0; i < cur.n && !(*env)->ExceptionCheck(env); i++) {
        jstring name = bstr(env, cur.p[i].name);
        (*env)->CallVoidMethod(env, self, m, cur.p[i].id, cur.p[i].type, name, cur.p[i].bypassed, cur.p[i].x, cur.p[i].y);
        (*env)->DeleteLocalRef(env, name);
    }
}
J(jobjectArray, RtgNav, jniAllRoutingPointsSets)(ARGS)
{
    int n = 0, k = 0;
    for (int i = 0; i < nsets; i++) n += set_listed(i);
    jobjectArray a = objarr(env, "java/lang/String", n);
    for (int i = 0; a && i < nsets; i++)
        if (set_listed(i)) (*env)->SetObjectArrayElement(env, a, k++, bstr(env, sets[i].name));
    return a;
}
/* the voices, "id,language,kind": a recorded voice for each voice package in the data folder ("sound_xx.mca", or
 * "sounds_xx.zip"; its id xx, its language the caption in its header), and the text-to-speech voice "en-tts" of the
 * language the prompts here are in */
#define VOICES 32
static int voices(char (*ids)[64], char (*langs)[128])
{
    char dir[1100], path[1400];
    struct dirent **e;
    snprintf(dir, sizeof dir, "%s/data", root_dir);
    int n = scandir(dir, &e, NULL, alphasort), k = 0;
    for (int i = 0; i < n; i++) {
        const char *f = e[i]->d_name, *u = strchr(f, '_'), *dot = u ? strchr(u, '.') : NULL;
        if (k < VOICES - 1 && u && dot > u + 1 && (u - f == 5 || u - f == 6) && !strncmp(f, "sounds", u - f) && strncmp(u, "_xx", 3)) {
            snprintf(ids[k], 64, "%.*s", (int) (dot - u - 1), u + 1);
            snprintf(path, sizeof path, "%s/%s", dir, f);
            header(path, "sheet_caption", langs[k]);
            if (!langs[k][0]) strcpy(langs[k], ids[k]);
            k++;
        }
        free(e[i]);
    }
    if (n >= 0) free(e);
    strcpy(ids[k], "en-tts");
    strcpy(langs[k++], "English");
    return k;
}
J(jobjectArray, RtgNav, jniAllSounds)(ARGS)
{
    char ids[VOICES][64], langs[VOICES][128], b[256];
    int n = voices(ids, langs);
    jobjectArray a = objarr(env, "java/lang/String", n);
    for (int i = 0; a && i < n; i++) {
        snprintf(b, sizeof b, "%.63s,%.127s,%s", ids[i], langs[i], strstr(ids[i], "-tts") ? "text to speech" : "recorded voice");
        (*env)->SetObjectArrayElement(env, a, i, str(env, b));
    }
    return a;
}
J(void, RtgNav, jniCheckRoutingPoint)(ARGS, jint id, jboolean checked)
{
    int i = pt_find(id);
    if (i >= 0) cur.p[i].bypassed = !checked;
}
NOP(RtgNav, jniClean)
J(jboolean, RtgNav, jniCreateRoutingPoints)(ARGS, jbyteArray name)
{
    char b[256];
    cbytes(env, name, b, sizeof b);
    if (set_find(b) < 0 && nsets < COUNT(sets)) { memset(&sets[nsets], 0, sizeof(pset_t)); strcpy(sets[nsets++].name, b); }
    return set_find(b) >= 0;
}
J(void, RtgNav, jniDeleteAllRoutingPoints)(ARGS) { cur.n = 0; }
J(void, RtgNav, jniDeleteAllTemporaryRoutingPoints)(ARGS) { pt_keep(is_temp); }
J(void, RtgNav, jniDeleteAllWaypoints)(ARGS) { pt_keep(is_wpt); }
J(void, RtgNav, jniDeleteRoutingPoint)(ARGS, jint id) { pt_remove(pt_find(id)); }
J(void, RtgNav, jniDeleteRoutingPointsSet)(ARGS, jbyteArray name)
{
    char b[256];
    cbytes(env, name, b, sizeof b);
    int i = set_find(b);
    if (i >= 0) memmove(&sets[i], &sets[i + 1], (--nsets - i) * sizeof(pset_t));
}
NOP(RtgNav, jniDeleteUserObjects)
NOP(RtgNav, jniDeleteWaypoint, jint x, jint y, jint tolerance) /* screen position: no map to hit-test */
RET(jintArray, NULL, RtgNav, jniFindTrafficRoute, jboolean a, jboolean b)
NOP(RtgNav, jniGPSIOClear)
/* a track file read back (type 4 GPX <trkpt>/<rtept>, type 10 NMEA $--GGA/$--RMC): coordinates in 1/3600000 degree */
typedef struct { jint lat, lon, y, mo, d, h, mi, s; float alt, kmh, brg; } fix_t;

static double nmea_deg(const char *v, const char *hemi, int degdigits)
{
    double x = atof(v + degdigits) / 60.0, d = 0;
    for (int i = 0; i < degdigits && v[i]; i++) d = d * 10 + (v[i] - '0');
    return (*hemi == 'S' || *hemi == 'W') ? -(d + x) : d + x;
}

static int nmea_fields(char *line, char **f, int max)
{
    int n = 0;
    char *star = strchr(line, '*');
    if (star) *star = 0;
    for (char *p = line; n < max; p++) { f[n++] = p; p = strchr(p, ','); if (!p) break; *p = 0; }
    return n;
}

static const char *xml_attr(const char *tag, const char *end, const char *name)
{
    size_t l = strlen(name);
    for (const char *p = strstr(tag, name); p && p < end; p = strstr(p + 1, name))
        if ((p[-1] == ' ' || p[-1] == '\t' || p[-1] == '\n') && p[l] == '=' ) return p + l + 2;
    return NULL;
}

J(jobjectArray, RtgNav, jniGPSIOOpen)(ARGS, jstring path, jint type, jboolean display, jint colour, jint n)
{
    char file[1024], line[512];
    cstr(env, path, file, sizeof file);
    FILE *in = fopen(file, "rb");
    fix_t *fx = NULL;
    int cnt = 0, cap = 0;
    if (in && type == 10) {
        float alt = 0;
        while (fgets(line, sizeof line, in)) {
            char *f[16];
            int k = line[0] == '$' ? nmea_fields(line, f, 16) : 0;
            if (k > 9 && !strcmp(f[0] + 3, "GGA")) alt = (float) atof(f[9]);
            if (k < 10 || strcmp(f[0] + 3, "RMC") || *f[2] != 'A' || strlen(f[1]) < 6 || strlen(f[9]) < 6) continue;
            if (cnt == cap) fx = realloc(fx, (cap = cap * 2 + 64) * sizeof *fx);
            fix_t *x = &fx[cnt++];
            x->lat = (jint) (nmea_deg(f[3], f[4], 2) * 3600000.0);
            x->lon = (jint) (nmea_deg(f[5], f[6], 3) * 3600000.0);
            x->kmh = (float) (atof(f[7]) * 1.852);
            x->brg = (float) atof(f[8]);
            x->alt = alt;
            sscanf(f[1], "%2d%2d%2d", &x->h, &x->mi, &x->s);
            sscanf(f[9], "%2d%2d%2d", &x->d, &x->mo, &x->y);
            x->y += 2000;
        }
    } else if (in && type == 4) {
        static char buf[1 << 22];
        size_t len = fread(buf, 1, sizeof buf - 1, in);
        buf[len] = 0;
        for (char *p = buf; (p = strchr(p, '<')); p++) {
            if (strncmp(p, "<trkpt", 6) && strncmp(p, "<rtept", 6)) continue;
            char *end = strchr(p, '>'), *close = strstr(p, p[1] == 't' ? "</trkpt" : "</rtept");
            const char *la = xml_attr(p, end, "lat"), *lo = xml_attr(p, end, "lon");
            if (!end || !la || !lo) continue;
            if (cnt == cap) fx = realloc(fx, (cap = cap * 2 + 64) * sizeof *fx);
            fix_t *x = &fx[cnt++];
            memset(x, 0, sizeof *x);
            x->lat = (jint) (atof(la) * 3600000.0);
            x->lon = (jint) (atof(lo) * 3600000.0);
            char *e = strstr(end, "<ele>"), *t = strstr(end, "<time>");
            if (e && (!close || e < close)) x->alt = (float) atof(e + 5);
            if (t && (!close || t < close)) sscanf(t + 6, "%d-%d-%dT%d:%d:%d", &x->y, &x->mo, &x->d, &x->h, &x->mi, &x->s);
        }
    }
    if (in) fclose(in);
    jobjectArray out = objarr(env, PKG "gps/io/PositionData", cnt);
    for (int i = 0; out && i < cnt && !(*env)->ExceptionCheck(env); i++) {
        fix_t *x = &fx[i];
        jobject o = newobj(env, PKG "gps/io/PositionData", "(IIFFFIIIIII)V", x->lat, x->lon, (double) x->alt, (double) x->kmh,
                (double) x->brg, x->y, x->mo, x->d, x->h, x->mi, x->s);
        (*env)->SetObjectArrayElement(env, out, i, o);
        (*env)->DeleteLocalRef(env, o);
    }
    free(fx);
    return out;
}
RET(jint, 0, RtgNav, jniGetAngle, jint a, jint b, jint c)
NOP(RtgNav, jniGetLink, jint x, jint y, jintArray out, jint tolerance)
J(jobject, RtgNav, jniGetScoutSources)(ARGS) { return newobj(env, PKG "preferences/ScoutSources", "()V"); }
NOP(RtgNav, jniHighlightLink, jint map, jint link, jint dir, jboolean on)
RET(jboolean, JNI_FALSE, RtgNav, jniHighlightRoute, jint route, jbyteArray name, jboolean on)
RET(jint, 0, RtgNav, jniIsRouteModified)
RET(jboolean, JNI_FALSE, RtgNav, jniIsWaypoint, jint x, jint y, jint tolerance)
J(void, RtgNav, jniLoadRoutingPoints)(ARGS, jbyteArray name)
{
    char b[256];
    cbytes(env, name, b, sizeof b);
    int i = set_find(b);
    if (i < 0) return;
    cur.n = sets[i].n;
    memcpy(cur.p, sets[i].p, sizeof cur.p);
    for (int k = 0; k < cur.n; k++) if (cur.p[k].id >= next_id) next_id = cur.p[k].id + 1;
}
J(void, RtgNav, jniMoveRoutingPoint)(ARGS, jint id, jint offset)
{
    int i = pt_find(id), j = i + offset;
    if (i < 0) return;
    if (j < 0) j = 0;
    if (j >= cur.n) j = cur.n - 1;
    point_t p = cur.p[i];
    pt_remove(i);
    memmove(&cur.p[j + 1], &cur.p[j], (cur.n++ - j) * sizeof(point_t));
    cur.p[j] = p;
}
RET(jboolean, JNI_FALSE, RtgNav, jniOptimiseWaypointsOrder)
J(void, RtgNav, jniRenameRoutingPoint)(ARGS, jint id, jbyteArray name)
{
    int i = pt_find(id);
    if (i >= 0) cbytes(env, name, cur.p[i].name, sizeof cur.p[i].name);
}
J(void, RtgNav, jniRenameRoutingPointsSet)(ARGS, jbyteArray from, jbyteArray to)
{
    char a[256], b[256];
    cbytes(env, from, a, sizeof a);
    cbytes(env, to, b, sizeof b);
    int i = set_find(a);
    if (i >= 0 && set_find(b) < 0) strcpy(sets[i].name, b);
}
J(void, RtgNav, jniReverseRoute)(ARGS)
{
    for (int i = 0; i < cur.n / 2; i++) { point_t t = cur.p[i]; cur.p[i] = cur.p[cur.n - 1 - i]; cur.p[cur.n - 1 - i] = t; }
    for (int i = 0; i < cur.n; i++) if (cur.p[i].type < 2) cur.p[i].type = !cur.p[i].type;
}
/* the one route is the current one; picking it is answered as the chosen alternative (no others to reject) */
J(void, RtgNav, jniRoutePicked)(ARGS, jint id, jintArray rejected, jbyteArray name)
{
    if (id > 0 && id == route.id) call(env, self, "onRouteAlternativeSelected", "(I)V", id);
}

/* disabled links: (mapId, linkId, direction) triples */
static jint links[256][3];
static int nlinks;
static int link_find(jint m, jint l, jint d)
{
    for (int i = 0; i < nlinks; i++) if (links[i][0] == m && links[i][1] == l && links[i][2] == d) return i;
    return -1;
}
/* a detour: the stretch of the route `start` metres ahead of the vehicle, `len` metres long, is kept as one disabled
 * link (0, where it begins, where it ends: metres from the route's start); false where the route has none */
J(jboolean, RtgNav, jniDisableLinks)(ARGS, jint start, jint len, jboolean flag)
{
    double from = progress + (start > 0 ? start : 0), to = from + len;
    if (!route.id || len <= 0 || from >= length() || nlinks == COUNT(links)) return JNI_FALSE;
    links[nlinks][0] = 0;
    links[nlinks][1] = (jint) from;
    links[nlinks++][2] = (jint) (to < length() ? to : length());
    return JNI_TRUE;
}
RET(jstring, NULL, RtgNav, jniDisabledLinkName, jint m, jint l, jint d)
J(jintArray, RtgNav, jniDisabledLinks)(ARGS) { return ints(env, &links[0][0], nlinks * 3); }
J(void, RtgNav, jniEnableDisabledLinks)(ARGS) { nlinks = 0; }
J(jboolean, RtgNav, jniHasDisabledLinks)(ARGS) { return nlinks > 0; }
J(jboolean, RtgNav, jniIsLinkDisabled)(ARGS, jint m, jint l, jint d) { return link_find(m, l, d) >= 0; }
J(void, RtgNav, jniReverseLinkEnableStatus)(ARGS, jint m, jint l, jint d)
{
    int i = link_find(m, l, d);
    if (i >= 0) memmove(links[i], links[i + 1], (--nlinks - i) * sizeof links[0]);
    else if (nlinks < COUNT(links)) { links[nlinks][0] = m; links[nlinks][1] = l; links[nlinks++][2] = d; }
}
RET(jboolean, JNI_TRUE, RtgNav, jniSaveDisabledLinks) /* kept in memory for the process */

J(jboolean, RtgNav, jniSaveRoutingPoints)(ARGS, jbyteArray name)
{
    char b[256];
    cbytes(env, name, b, sizeof b);
    int i = set_find(b);
    if (i < 0) {
        if (nsets == COUNT(sets)) return JNI_FALSE;
        i = nsets++;
    }
    sets[i] = cur;
    strcpy(sets[i].name, b);
    return JNI_TRUE;
}
NOP(RtgNav, jniSetAlternativeRoutesCount, jint n)
NOP(RtgNav, jniSetLineToDestination, jboolean on)
NOP(RtgNav, jniSetMapMode, jboolean a, jboolean b, jboolean c)
/* type 1 destination, 2 departure, 3 waypoint; answers {point id, in restricted area} */
J(jintArray, RtgNav, jniSetPoint)(ARGS, jint type, jint x, jint y, jbyteArray name, jint index, jboolean temporary)
{
    int t = type == 2 ? 0 : type == 1 ? 1 : type == 3 ? 2 : -1, at = -1, w = 0;
    if (t < 0) return NULL;
    for (int i = 0; i < cur.n && at < 0; i++)
        if (t < 2 ? cur.p[i].type == t : cur.p[i].type == 2 && w++ == index) at = i;
    if (t < 2 && at >= 0) pt_remove(at);                        /* one departure, one destination */
    if (at < 0) {                                               /* departure first, destination last */
        at = t == 0 ? 0 : cur.n;
        if (t == 2) for (int i = 0; i < cur.n; i++) if (cur.p[i].type == 1) { at = i; break; }
    }
    if (cur.n == COUNT(cur.p)) return NULL;
    memmove(&cur.p[at + 1], &cur.p[at], (cur.n++ - at) * sizeof(point_t));
    point_t *p = &cur.p[at];
    memset(p, 0, sizeof *p);
    p->id = next_id++;
    p->type = t;
    p->x = x;
    p->y = y;
    p->temp = temporary;
    cbytes(env, name, p->name, sizeof p->name);
    jint r[2] = {p->id, 0};
    return ints(env, r, 2);
}
NOP(RtgNav, jniSetRouteHighlightOpacity, jint opacity)
NOP(RtgNav, jniSetSignpostsEnabled, jboolean on)
static jboolean signposts_min;
J(void, RtgNav, jniSetSignpostsMinimized)(ARGS, jboolean on) { signposts_min = on; }
J(jboolean, RtgNav, jniSignpostsMinimized)(ARGS) { return signposts_min; }
J(void, RtgNav, jniToggleSignpostsMinimized)(ARGS) { signposts_min = !signposts_min; }
NOP(RtgNav, jniSetTruckLicensed, jboolean on)
NOP(RtgNav, jniSetWaypointReachedTolerance, jint t)
NOP(RtgNav, jniSetZoomOnRoute, jint route)
NOP(RtgNav, jniShowManOnMap, jint a, jint b, jint c, jbyteArray name)
NOP(RtgNav, jniShowOnMap, jint index)
NOP(RtgNav, jniShowTruckRestrictions, jint mode)
/* the next waypoint the route has not reached yet: bypassed, and guidance passes it by */
J(void, RtgNav, jniSkipNextWaypoint)(ARGS)
{
    for (int i = 0; i < cur.n; i++) {
        int reached = 0;
        for (int k = 1; k < route.n && route.id; k++) reached |= route.v[k].pt == cur.p[i].id && route.v[k].done;
        if (cur.p[i].type != 2 || cur.p[i].bypassed || reached) continue;
        cur.p[i].bypassed = JNI_TRUE;
        for (int k = 1; k < route.n; k++) if (route.v[k].pt == cur.p[i].id) route.v[k].done = 1;
        break;
    }
}
J(void, RtgNav, jniSortRoutingPointsSets)(ARGS, jintArray order)
{
    /* order[k] = position (in jniAllRoutingPointsSets) of the set to put k-th; missing ones follow */
    static pset_t tmp[COUNT(sets)];
    int listed[COUNT(sets)], used[COUNT(sets)] = {0}, m = 0, n = 0;
    jint o[COUNT(sets)];
    jsize len = order ? (*env)->GetArrayLength(env, order) : 0;
    if (len > COUNT(o)) len = COUNT(o);
    if (len > 0) (*env)->GetIntArrayRegion(env, order, 0, len, o);
    for (int i = 0; i < nsets; i++) if (set_listed(i)) listed[m++] = i; else tmp[n++] = sets[i];
    for (int k = 0; k < len; k++) if (o[k] >= 0 && o[k] < m && !used[o[k]]) { used[o[k]] = 1; tmp[n++] = sets[listed[o[k]]]; }
    for (int k = 0; k < m; k++) if (!used[k]) tmp[n++] = sets[listed[k]];
    memcpy(sets, tmp, n * sizeof(pset_t));
}
/* the voice setting names one of the voices: "sound_" and a package's id, or "sound-", the TTS voice's id and "(country)" */
J(jboolean, RtgNav, jniSoundsInitialized)(ARGS)
{
    char ids[VOICES][64], langs[VOICES][128];
    const char *v = NULL;
    for (int i = 0; i < nprops; i++) if (!strcmp(props[i].key, "app_navigation_voice")) v = props[i].s;
    int n = v && strlen(v) > 6 ? voices(ids, langs) : 0;
    for (int i = 0; i < n; i++) {
        int tts = strstr(ids[i], "-tts") != NULL;
        size_t l = strlen(ids[i]);
        if (!strncmp(v, tts ? "sound-" : "sound_", 6) && !strncmp(v + 6, ids[i], l) && v[6 + l] == (tts ? '(' : 0)) return JNI_TRUE;
    }
    return JNI_FALSE;
}
NOP(RtgNav, jniUpdateCompassDirection, jboolean valid, jint dir)
NOP(RtgNav, jniUpdateNavigationScale)
NOP(RtgNav, jniZoomOnLastPosition, jint ms)
RET(jlong, 0, RtgNav, init, jlong core)

/* ---------------------------------------------------------------- SoundsPlayer, UnitConvertor */

/* the engine's sounds go out through the app's player: PCM to SoundsPlayer.playNative, text to SoundsPlayer.playTts */
static jobject player;
static jint voice_mode = 4;
J(void, SoundsPlayer, jniClean)(ARGS) { if (player) (*env)->DeleteGlobalRef(env, player); player = NULL; }
/* mode 0 recorded voice, 1 TTS, 4 silent */
J(jlong, SoundsPlayer, jniInit)(ARGS, jint mode)
{
    if (player && !(*env)->IsSameObject(env, player, self)) { (*env)->DeleteGlobalRef(env, player); player = NULL; }
    if (!player) player = (*env)->NewGlobalRef(env, self);
    voice_mode = mode;
    return 0;
}
/* guidance prompts: each manoeuvre of the itinerary once, as the vehicle comes within ANNOUNCE metres of it. A TTS
 * voice speaks its text; a recorded voice's clips are in the voice package's format, which this stand-in can't read,
 * so it plays a 0.3 s tone (8 kHz mono 16-bit) for each prompt; a silent one says nothing */
static void announce(JNIEnv *env)
{
    static const char *turn[8] = {"", "Turn sharp right", "Turn right", "Bear right", "", "Bear left", "Turn left", "Turn sharp left"};
    item_t it[2 * COUNT(route.v)];
    for (int i = 0, n = itin(it); i < n && player && !(*env)->ExceptionCheck(env); i++) {
        item_t *m = &it[i];
        if (said[m->k][m->m[0]] || route.v[m->k].at - progress > ANNOUNCE) continue;
        said[m->k][m->m[0]] = 1;
        const char *text = m->m[0] == 2 ? turn[m->m[1]] : m->m[1] == 2 ? "You are approaching your destination" : "You are approaching a waypoint";
        if (voice_mode == 1) call(env, player, "playTts", "(" STR ")V", str(env, text));
        if (voice_mode != 0) continue;
        short pcm[2400];
        for (int s = 0; s < COUNT(pcm); s++) pcm[s] = (short) (8000 * sin(2 * M_PI * 660 * s / 8000.0));
        call(env, player, "playNative", "([BIIII)V", bytes(env, pcm, sizeof pcm), (jint) sizeof pcm, 8000, 1, 16);
    }
}
/* a PCM WAV file (RIFF: "fmt " chunk, then "data") played through the player; false when it is none */
J(jboolean, SoundsPlayer, jniPlayWAV)(ARGS, jstring file)
{
    jbyteArray a = player ? read_file(env, file) : NULL;
    jsize n = a ? (*env)->GetArrayLength(env, a) : 0;
    unsigned char *b = n >= 12 ? malloc(n) : NULL;
    int chan = 0, rate = 0, bits = 0, ok = 0;
    if (b) (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *) b);
    for (jsize i = 12; b && !memcmp(b, "RIFF", 4) && !memcmp(b + 8, "WAVE", 4) && i + 8 <= n; ) {
        jsize len = b[i + 4] | b[i + 5] << 8 | b[i + 6] << 16 | b[i + 7] << 24;
        if (len < 0 || len > n - i - 8) len = n - i - 8;
        if (!memcmp(b + i, "fmt ", 4) && len >= 16 && (b[i + 8] | b[i + 9] << 8) == 1) {
            chan = b[i + 10] | b[i + 11] << 8;
            rate = b[i + 12] | b[i + 13] << 8 | b[i + 14] << 16 | b[i + 15] << 24;
            bits = b[i + 22] | b[i + 23] << 8;
        } else if (!memcmp(b + i, "data", 4) && chan) {
            jbyteArray pcm = bytes(env, b + i + 8, len);
            ok = call(env, player, "playNative", "([BIIII)V", pcm, len, rate, chan, bits);
            break;
        }
        i += 8 + len + (len & 1);
    }
    free(b);
    return ok ? JNI_TRUE : JNI_FALSE;
}

J(jint, UnitConvertor, jniConvert)(ARGS, jstring text, jint unit) { return parse_milli(env, text); }
J(jint, UnitConvertor, jniConvertU)(ARGS, jlong v, jint unit, jstring name) { return (jint) v; }
J(jstring, UnitConvertor, jniFormat)(ARGS, jlong v, jint unit, jint width, jint mode) { return fmt_num(env, v, width, mode); }
J(jobjectArray, UnitConvertor, jniFormatSeparateUnits)(ARGS, jlong v, jint unit, jint width, jint mode) { return fmt_units(env, v, width, mode); }
J(jint, UnitConvertor, jniUnitSystem)(ARGS) { return unit_system(); }

/* ---------------------------------------------------------------- FindNearest: no POIs */

#define FN PKG "findnearest/"
NOP(findnearest_FindNearest, init)
NOP(findnearest_FindNearest, clean)
J(jobject, findnearest_FindNearest, jniGetGroups)(ARGS) { return newobj(env, FN "NearestGroups", "()V"); }
J(jobject, findnearest_FindNearest, jniGetTypes)(ARGS, jboolean imports, jbyteArray cat) { return newobj(env, FN "NearestGroups", "()V"); }
J(jobject, findnearest_FindNearest, jniFind)(ARGS, jint where, jbyteArray cat, jbyteArray sub, jint lat, jint lon, jint route, jint radius)
{
    return newobj(env, FN "NearestResults", "()V");
}
RET(jobject, NULL, findnearest_FindNearest, jniFindStreet, jint lat, jint lon, jint radius)
J(jobject, findnearest_FindNearest, jniFindOnScreen)(ARGS, jint x, jint y, jint radius, jboolean quick)
{
    return newobj(env, FN "NearestResults", "()V");
}
RET(jstring, NULL, findnearest_FindNearest, jniGetResultCoordinates, jint index)
NOP(findnearest_FindNearest, jniNearestResultAction, jint action, jintArray indexes)

/* ---------------------------------------------------------------- Map: keeps the view */

static jint view[7];
NOP(map_Map, jniInit)
J(jobject, map_Map, jniGetAllPpiTypes)(ARGS) { return newobj(env, PKG "map/poi/PoiInfos", "()V"); }
NOP(map_Map, jniClean)
J(jobjectArray, map_Map, jniGetMapColorSchemes)(ARGS, jboolean a, jboolean b) { return objarr(env, "java/lang/String", 0); }
NOP(map_Map, jniSetHiddenPOIs, jintArray pois)
NOP(map_Map, jniSetMapMode, jint mode)
NOP(map_Map, jniSetMapDrawingScale, jint a, jint b)
/* view = {w, h, lat, lon, zoom, azimuth, tilt}; the zoom number's unit is not determinable from the Java side
   (500..25000000, 5000 at start), so the projection is plain linear: zoom / 100 map units per pixel, y southwards */
static jlong units_per_px(void) { return view[4] > 100 ? view[4] / 100 : 1; }
static void screen2map(jint x, jint y, jint *out)
{
    out[0] = view[3] + (jint) ((x - view[0] / 2) * units_per_px());
    out[1] = view[2] - (jint) ((y - view[1] / 2) * units_per_px());
}
/* a pinch: the map point under the fixed screen point (x, y) stays there at the new zoom */
J(void, map_Map, jniSetScreenViewForFixedPoint)(ARGS, jint x, jint y, jint zoom)
{
    jint p[2];
    screen2map(x, y, p);
    view[4] = zoom;
    view[3] = p[0] - (jint) ((x - view[0] / 2) * units_per_px());
    view[2] = p[1] + (jint) ((y - view[1] / 2) * units_per_px());
}
J(void, map_Map, jniSetView)(ARGS, jint w, jint h, jint a, jint b, jint zoom, jint azimuth, jint tilt)
{
    jint v[7] = {w, h, a, b, zoom, azimuth, tilt};
    memcpy(view, v, sizeof view);
}
NOP(map_Map, jniUseDrawAcceleration, jboolean on)
J(void, map_Map, jniGetView)(ARGS, jintArray out)
{
    jsize n = out ? (*env)->GetArrayLength(env, out) : 0;
    if (n > 0) (*env)->SetIntArrayRegion(env, out, 0, n < 7 ? n : 7, view);
}
NOP(map_Map, jniShowMarker, jint x, jint y, jbyteArray text)
J(void, map_Map, jniPixmap)(ARGS, jobject bitmap) { call(env, bitmap, "eraseColor", "(I)V", (jint) 0xFFEEEEEE); } /* plain background */
J(void, map_Map, jniScreen2map)(ARGS, jintArray out, jint x, jint y)
{
    jint p[2];
    jsize n = out ? (*env)->GetArrayLength(env, out) : 0;
    screen2map(x, y, p);
    if (n > 0) (*env)->SetIntArrayRegion(env, out, 0, n < 2 ? n : 2, p);
}

/* ---------------------------------------------------------------- GLESRenderer: draws nothing */

static jboolean surface_exists;
J(jboolean, map_gles_GLESRenderer, alreadyExists)(ARGS) { return surface_exists; }
J(void, map_gles_GLESRenderer, jniClean)(ARGS) { surface_exists = JNI_FALSE; }
J(jboolean, map_gles_GLESRenderer, jniSurfaceDrawFrame)(ARGS, jboolean follow, jboolean dcmValid, jint dcm, jboolean nav, jfloat zoom)
{
    return JNI_FALSE;
}
NOP(map_gles_GLESRenderer, jniSetEink, jboolean on)
J(void, map_gles_GLESRenderer, jniSurfaceCreated)(ARGS, jint density, jint mode, jboolean lowMem) { surface_exists = JNI_TRUE; }
NOP(map_gles_GLESRenderer, jniSurfaceChanged, jint w, jint h)
NOP(map_gles_GLESRenderer, jniRequestImmediateRecenter)
NOP(map_gles_GLESRenderer, jniOnMapResume, jbyteArray colour)
NOP(map_gles_GLESRenderer, jniSetMemoryLimitMb, jint mb)
NOP(map_gles_GLESRenderer, jniOnMapMove)
NOP(map_gles_GLESRenderer, jniSetMapMode, jint mode)

/* ---------------------------------------------------------------- Otis: no traffic server */

static char otis_ip[256];
static jint otis_https, otis_http;
static jboolean otis_highlight, otis_removal;
NOP(otis_Otis, jniInit)
NOP(otis_Otis, jniConnectServer, jstring cert, jstring id, jstring client, jstring info)
NOP(otis_Otis, jniRetryConnectServer)
NOP(otis_Otis, jniDisconnectServer)
J(void, otis_Otis, jniSetServerIpAddress)(ARGS, jstring ip) { cstr(env, ip, otis_ip, sizeof otis_ip); }
J(void, otis_Otis, jniSetServerHttpsPortNumber)(ARGS, jint port) { otis_https = port; }
J(jint, otis_Otis, jniGetServerHttpsPortNumber)(ARGS) { return otis_https; }
J(void, otis_Otis, jniSetServerHttpPortNumber)(ARGS, jint port) { otis_http = port; }
RET(jint, 0, otis_Otis, jniGetServerStatus)
J(jstring, otis_Otis, jniGetServerIpAddress)(ARGS) { return str(env, otis_ip); }
RET(jint, 2, otis_Otis, jniIsServerLicensed) /* the "not licensed" code: maps to Otis status 3 */
NOP(otis_Otis, jniScheduleCurrentView)
NOP(otis_Otis, jniScheduleRoute, jint type)
NOP(otis_Otis, jniSetCurrentPosition, jint lat, jint lon)
J(jboolean, otis_Otis, jniIsOutOfViewTilesRemovalEnabled)(ARGS) { return otis_removal; }
J(void, otis_Otis, jniSetOutOfViewTilesRemovalEnabled)(ARGS, jboolean on) { otis_removal = on; }
J(jboolean, otis_Otis, jniIsTilesStatusHighlightEnabled)(ARGS) { return otis_highlight; }
J(void, otis_Otis, jniSetTilesStatusHighlightEnabled)(ARGS, jboolean on) { otis_highlight = on; }
RET(jboolean, JNI_FALSE, otis_Otis, jniExecuteWaitingUiActions)
RET(jboolean, JNI_FALSE, otis_Otis, jniDumpServerData, jstring data, jstring file)
RET(jobjectArray, NULL, otis_Otis, jniGetTrafficIncidentDetails, jstring id)
RET(jobject, NULL, otis_Otis, jniGetTrafficIncidents, jint x, jint y, jint max)
RET(jobject, NULL, otis_Otis, jniFindOnScreenTrafficIncidents, jint x, jint y, jint max)
NOP(otis_Otis, jniSetServerPaused, jboolean on)
NOP(otis_Otis, jniUpdateTrafficPurchases, jstring purchases, jboolean roaming)
RET(jstring, NULL, otis_Otis, jniGetContinentLicenseExpiry, jstring continent)
RET(jstring, NULL, otis_Otis, jniGetContinentLicensedCountries, jstring continent)

/* ---------------------------------------------------------------- Settings */

J(void, preferences_Settings, jniSetPropertyS)(ARGS, jstring k, jstring v) { set_prop(env, k, 0, v); }
J(void, preferences_Settings, jniSetPropertyI)(ARGS, jstring k, jint v) { set_prop(env, k, v, NULL); }
J(void, preferences_Settings, jniSetPropertyB)(ARGS, jstring k, jboolean v) { set_prop(env, k, v, NULL); }
RET(jstring, NULL, preferences_Settings, jniGetLicenceKey)
J(jstring, preferences_Settings, jniGetPublicKey)(ARGS) { return device_id[0] ? str(env, device_id) : NULL; }
RET(jboolean, JNI_FALSE, preferences_Settings, jniSetLicenceKey, jstring key) /* no key is ever accepted */
RET(jobject, NULL, preferences_Settings, jniGetAllPOITypes)
NOP(preferences_Settings, jniSetHiddenPOIs, jintArray pois)

/* ---------------------------------------------------------------- Search: no address data */

#define SR PKG "search/"
static jboolean temp_context;
static int near_count;
NOP(search_Search, jniInit)
NOP(search_Search, jniClean)
static jint page_type;
/* a new search starts on the first page of its mode: address -> country (1), POI -> POI type (12), imports (16) */
J(void, search_Search, jniSetMode)(ARGS, jint type) { page_type = type == 1 ? 1 : type == 2 ? 12 : type == 3 ? 16 : 0; }
static char detail_coords[64];
/* a "!<lon> <lat>" id (a typed coordinate) names its own position; other ids name no data here */
J(void, search_Search, jniGetDetail)(ARGS, jbyteArray id)
{
    char buf[64];
    int lon, lat;
    cbytes(env, id, buf, sizeof buf);
    detail_coords[0] = 0;
    if (sscanf(buf, "!%d %d", &lon, &lat) == 2) snprintf(detail_coords, sizeof detail_coords, "%d,%d", lon, lat);
}
RET(jobjectArray, NULL, search_Search, jniGetHistoryFiles, jint source)
J(jstring, search_Search, jniGetResultCoordinates)(ARGS) { return detail_coords[0] ? str(env, detail_coords) : NULL; }
J(void, search_Search, jniDeleteTempContext)(ARGS) { temp_context = JNI_FALSE; }
J(void, search_Search, jniSaveTempContext)(ARGS) { temp_context = JNI_TRUE; }
J(jboolean, search_Search, jniLoadTempContext)(ARGS) { return temp_context; }
NOP(search_Search, jniSetKey, jbyteArray key)
J(jstring, search_Search, jniGetSelectedId)(ARGS) { return str(env, ""); }
RET(jboolean, JNI_FALSE, search_Search, jniLoadLastSavedContext, jint source)
RET(jobjectArray, NULL, search_Search, jniLoadedContextFields, jint source)
J(jint, search_Search, jniCurrentPageType)(ARGS) { return page_type; }
/* no rows and no final pick: the page stays open */
J(jobject, search_Search, jniGetResults)(ARGS, jint type) { return newobj(env, SR "SearchResults", "()V"); }
NOP(search_Search, jniSearchResultAction, jboolean alt)
NOP(search_Search, jniFTS, jbyteArray query, jint type)
NOP(search_Search, jniFTS2old, jbyteArray query)
NOP(search_Search, jniFTSFilter, jbyteArray query, jint filter, jint type)
RET(jstring, NULL, search_Search, jniGetAddress, jint lon, jint lat)
RET(jboolean, JNI_FALSE, search_Search, jniIsValidCoordinate, jintArray c)
NOP(search_Search, jniNarrow, jbyteArray id)
RET(jintArray, NULL, search_Search, jniParseCoordinates, jstring query)
J(jobject, search_Search, jniFind)(ARGS, jint type, jbyteArray q, jbyteArray qt, jint lon, jint lat, jint dist, jint max, jint groups)
{
    return newobj(env, SR "NearestResults", "()V");
}
RET(jobject, NULL, search_Search, jniFindStreet, jint lon, jint lat, jint dist)
RET(jobject, NULL, search_Search, jniFindOnScreen, jint lon, jint lat, jint dist, jboolean street)
J(void, search_Search, jniResetNear)(ARGS) { near_count = 0; }
J(jboolean, search_Search, jniAddNearPosition)(ARGS, jint x, jint y) { return near_count < 64 ? (near_count++, JNI_TRUE) : JNI_FALSE; }
J(jobject, search_Search, jniGetGroups)(ARGS) { return newobj(env, SR "NearestGroups", "()V"); }
J(jobject, search_Search, jniGetTypes)(ARGS, jboolean second, jbyteArray group) { return newobj(env, SR "NearestGroups", "()V"); }
J(jstring, search_Search, jniContextGo)(ARGS, jboolean go) { return str(env, ""); }
NOP(search_Search, jniNearestResultAction, jstring action, jintArray kapedia)
NOP(search_Search, jniLoadHistoryFile, jint source, jint persistent)
J(jstring, search_Search, jniLoadContext)(ARGS, jint type, jint index) { return str(env, ""); }
RET(jstring, NULL, search_Search, jniGetNearestResultCoordinates, jint index)

/* ---------------------------------------------------------------- VehiclesProfile: profile table */

typedef struct {
    char name[256];
    jint type, speedLimit, optimization, truck[32], algDist[16], algExp[16], algSpeed[16], rc[16][4];
    jboolean toll, charge, congestion, hazmat, uturn;
    int nsurf;
    struct { char name[64]; jboolean on; } surf[32];
} profile_t;
static profile_t profs[32], edit; /* edit: the profile loaded by jniLoadProfile, written back by jniSaveProfile */
static int nprofs;
static char active[256];

static int prof_find(JNIEnv *env, jbyteArray name, char *b)
{
    cbytes(env, name, b, 256);
    for (int i = 0; i < nprofs; i++) if (!strcmp(profs[i].name, b)) return i;
    return -1;
}
static int prof_add(const char *name, jint type)
{
    if (nprofs == COUNT(profs)) return -1;
    profile_t *p = &profs[nprofs];
    memset(p, 0, sizeof *p);
    snprintf(p->name, sizeof p->name, "%s", name);
    p->type = type;
    p->speedLimit = -1; /* no limit */
    return nprofs++;
}
#define IDX(i, a) ((i) >= 0 && (i) < COUNT(a))
#define GET(ret, name, field) J(ret, vehiclesmanager_VehiclesProfile, name)(ARGS) { return edit.field; }
#define SET(type, name, field) J(void, vehiclesmanager_VehiclesProfile, name)(ARGS, type v) { edit.field = v; }
#define GETI(name, arr) J(jint, vehiclesmanager_VehiclesProfile, name)(ARGS, jint i) { return IDX(i, edit.arr) ? edit.arr[i] : 0; }
#define SETI(name, arr) J(void, vehiclesmanager_VehiclesProfile, name)(ARGS, jint i, jint v) { if (IDX(i, edit.arr)) edit.arr[i] = v; }

J(void, vehiclesmanager_VehiclesProfile, init)(ARGS)
{
    /* one profile per vehicle type (VehicleType codes 1..7), the first one active */
    static const char *types[] = {"Car", "Truck", "Pedestrian", "Bus", "Bicycle", "Motorhome", "Motorcycle"};
    if (nprofs) return;
    for (int t = 0; t < COUNT(types); t++) prof_add(types[t], t + 1);
    edit = profs[0];
    strcpy(active, profs[0].name);
}
NOP(vehiclesmanager_VehiclesProfile, clean)
J(jbyteArray, vehiclesmanager_VehiclesProfile, jniActiveProfileName)(ARGS) { return bytes(env, active, (jsize) strlen(active)); }
J(jint, vehiclesmanager_VehiclesProfile, jniActiveProfileVehicleType)(ARGS)
{
    for (int i = 0; i < nprofs; i++) if (!strcmp(profs[i].name, active)) return profs[i].type;
    return 0;
}
RET(jint, 0, vehiclesmanager_VehiclesProfile, jniAlgorithmParameterDistanceDefaultValue)
GETI(jniAlgorithmParameterDistanceLimit, algDist)
RET(jint, 0, vehiclesmanager_VehiclesProfile, jniAlgorithmParameterExpansionDefaultValue, jint i)
GETI(jniAlgorithmParameterExpansionLimit, algExp)
RET(jint, 0, vehiclesmanager_VehiclesProfile, jniAlgorithmParameterSpeedDefaultValue)
GETI(jniAlgorithmParameterSpeedLimit, algSpeed)
GET(jboolean, jniChargeClosed, charge)
GET(jboolean, jniCongestionChargeClosed, congestion)
J(void, vehiclesmanager_VehiclesProfile, jniCreateNewProfile)(ARGS, jint type, jbyteArray name)
{
    char b[256];
    if (prof_find(env, name, b) < 0) prof_add(b, type);
}
J(jint, vehiclesmanager_VehiclesProfile, jniGetProfileType)(ARGS, jbyteArray name)
{
    char b[256];
    int i = prof_find(env, name, b);
    return i < 0 ? 0 : profs[i].type;
}
J(jobject, vehiclesmanager_VehiclesProfile, jniGetVehiclesList)(ARGS)
{
    jobject v = newobj(env, PKG "vehiclesmanager/Vehicles", "()V");
    for (int i = 0, ok = 1; v && ok && i < nprofs; i++) {
        jstring n = bstr(env, profs[i].name);
        ok = call(env, v, "addItem", "(" STR STR "I)V", n, n, profs[i].type);
        (*env)->DeleteLocalRef(env, n);
    }
    return v;
}
J(jboolean, vehiclesmanager_VehiclesProfile, jniIsProfile)(ARGS, jbyteArray name) { char b[256]; return prof_find(env, name, b) >= 0; }
J(jboolean, vehiclesmanager_VehiclesProfile, jniIsRoadSurfaceEnabled)(ARGS, jbyteArray surface)
{
    char b[64];
    cbytes(env, surface, b, sizeof b);
    for (int i = 0; i < edit.nsurf; i++) if (!strcmp(edit.surf[i].name, b)) return edit.surf[i].on;
    return JNI_TRUE; /* a surface never switched off is usable */
}
J(jboolean, vehiclesmanager_VehiclesProfile, jniLoadProfile)(ARGS, jbyteArray name)
{
    char b[256];
    int i = prof_find(env, name, b);
    if (i >= 0) edit = profs[i];
    return i >= 0;
}
RET(jint, 0, vehiclesmanager_VehiclesProfile, jniMaxSpeed)
RET(jint, 0, vehiclesmanager_VehiclesProfile, jniMaxSpeedOfType, jint type)
RET(jint, 0, vehiclesmanager_VehiclesProfile, jniMaxTruckParameter, jint i)
J(jbyteArray, vehiclesmanager_VehiclesProfile, jniName)(ARGS) { return bytes(env, edit.name, (jsize) strlen(edit.name)); }
GET(jint, jniOptimization, optimization)
J(jboolean, vehiclesmanager_VehiclesProfile, jniRemoveProfile)(ARGS, jbyteArray name)
{
    char b[256];
    int i = prof_find(env, name, b);
    if (i < 0) return JNI_FALSE;
    memmove(&profs[i], &profs[i + 1], (--nprofs - i) * sizeof(profile_t));
    if (!strcmp(active, b)) active[0] = 0;
    return JNI_TRUE;
}
J(jboolean, vehiclesmanager_VehiclesProfile, jniRenameProfile)(ARGS, jbyteArray name, jbyteArray newName)
{
    char a[256], b[256];
    int i = prof_find(env, name, a);
    if (i < 0 || prof_find(env, newName, b) >= 0) return JNI_FALSE;
    strcpy(profs[i].name, b);
    if (!strcmp(active, a)) strcpy(active, b);
    if (!strcmp(edit.name, a)) strcpy(edit.name, b);
    return JNI_TRUE;
}
J(jobject, vehiclesmanager_VehiclesProfile, jniRoadClassParameters)(ARGS, jint i)
{
    jint *r = IDX(i, edit.rc) ? edit.rc[i] : edit.rc[0];
    return newobj(env, PKG "vehiclesmanager/RoadClassParameters", "(IIZI)V", r[0], r[1], (jboolean) r[2], r[3]);
}
J(void, vehiclesmanager_VehiclesProfile, jniSaveProfile)(ARGS)
{
    int i;
    for (i = 0; i < nprofs && strcmp(profs[i].name, edit.name); i++) ;
    if (i < nprofs || (edit.name[0] && (i = prof_add(edit.name, edit.type)) >= 0)) profs[i] = edit;
}
J(jboolean, vehiclesmanager_VehiclesProfile, jniSetActiveProfile)(ARGS, jbyteArray name)
{
    char b[256];
    if (prof_find(env, name, b) < 0) return JNI_FALSE;
    strcpy(active, b);
    return JNI_TRUE;
}
SETI(jniSetAlgorithmParameterDistanceLimit, algDist)
SETI(jniSetAlgorithmParameterExpansionLimit, algExp)
SETI(jniSetAlgorithmParameterSpeedLimit, algSpeed)
SET(jboolean, jniSetChargeClosed, charge)
SET(jboolean, jniSetCongestionChargeClosed, congestion)
J(void, vehiclesmanager_VehiclesProfile, jniSetName)(ARGS, jbyteArray name) { cbytes(env, name, edit.name, sizeof edit.name); }
SET(jint, jniSetOptimization, optimization)
J(void, vehiclesmanager_VehiclesProfile, jniSetRoadClassParameters)(ARGS, jint i, jint extraUrban, jint urban, jboolean restricted, jint pref)
{
    if (!IDX(i, edit.rc)) return;
    edit.rc[i][0] = extraUrban;
    edit.rc[i][1] = urban;
    edit.rc[i][2] = restricted;
    edit.rc[i][3] = pref;
}
J(void, vehiclesmanager_VehiclesProfile, jniSetRoadSurfaceEnabled)(ARGS, jbyteArray surface, jboolean on)
{
    char b[64];
    int i;
    cbytes(env, surface, b, sizeof b);
    for (i = 0; i < edit.nsurf && strcmp(edit.surf[i].name, b); i++) ;
    if (i == COUNT(edit.surf)) return;
    if (i == edit.nsurf) strcpy(edit.surf[edit.nsurf++].name, b);
    edit.surf[i].on = on;
}
SET(jint, jniSetSpeedLimit, speedLimit)
SET(jboolean, jniSetTollClosed, toll)
SET(jboolean, jniSetTruckHazmat, hazmat)
SETI(jniSetTruckParameter, truck)
SET(jboolean, jniSetUturn, uturn)
GET(jint, jniSpeedLimit, speedLimit)
GET(jboolean, jniTollClosed, toll)
GET(jboolean, jniTruckHazmat, hazmat)
GETI(jniTruckParameter, truck)
GET(jint, jniType, type)
GET(jboolean, jniUturn, uturn)

/* ---------------------------------------------------------------- HERE SDK traffic provider (no native side) */

JNIEXPORT void JNICALL Java_com_here_sdk_traffic_TrafficDataProviderImpl_disposeNativeHandle(JNIEnv *env, jclass cls, jlong handle) {}

/* ---------------------------------------------------------------- RtgNav link parameters (the link editor) */

/* what jniSetLinkParams was handed, per (link id, direction): truck limits in thousandths, hazmat, no trucks;
   a link never written has no limits */
static struct { jint link, dir, limit[5]; jboolean hazmat, notrucks; } lparams[256];
static int nlparams;
static int lparams_find(jint l, jint d)
{
    for (int i = 0; i < nlparams; i++) if (lparams[i].link == l && lparams[i].dir == d) return i;
    return -1;
}
J(jobject, RtgNav, jniGetLinkParamsRtgIds)(ARGS, jint m, jint l, jint d, jint x, jint y)
{
    static const char *limit[5] = {"truckWeight", "axleLoad", "truckHeight", "truckWidth", "truckLength"};
    jobject o = newobj(env, PKG "linkeditor/LinkParams", "()V");
    if (!o) return NULL;
    jclass c = (*env)->GetObjectClass(env, o);
    int i = lparams_find(l, d);
    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, "mapId", "I"), m);
    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, "linkId", "I"), l);
    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, "direction", "I"), d);
    (*env)->SetBooleanField(env, o, (*env)->GetFieldID(env, c, "block", "Z"), link_find(m, l, d) >= 0);
    if (i < 0) return o;
    for (int k = 0; k < 5; k++) (*env)->SetDoubleField(env, o, (*env)->GetFieldID(env, c, limit[k], "D"), lparams[i].limit[k] / 1000.0);
    (*env)->SetBooleanField(env, o, (*env)->GetFieldID(env, c, "allowHazmat", "Z"), lparams[i].hazmat);
    (*env)->SetBooleanField(env, o, (*env)->GetFieldID(env, c, "allowNoTrucks", "Z"), lparams[i].notrucks);
    return o;
}
J(void, RtgNav, jniSetLinkParams)(ARGS, jint l, jint d, jint weight, jint axle, jint height, jint width, jint length, jboolean hazmat,
        jboolean notrucks)
{
    int i = lparams_find(l, d);
    if (i < 0) {
        if (nlparams == COUNT(lparams)) return;
        i = nlparams++;
    }
    jint v[5] = {weight, axle, height, width, length};
    lparams[i].link = l;
    lparams[i].dir = d;
    memcpy(lparams[i].limit, v, sizeof v);
    lparams[i].hazmat = hazmat;
    lparams[i].notrucks = notrucks;
}
