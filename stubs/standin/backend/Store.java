// Stand-in for the app's backend: the in-memory state (users, tokens, memories, connections, pets, answers,
// uploaded files) and the work of each endpoint. Every method runs under the store's lock (see BackendStandIn).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Store {
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter[] DATE_INPUTS = {
            DateTimeFormatter.ofPattern("dd/MM/yyyy"), DateTimeFormatter.ofPattern("dd-MM-yyyy"),
            DateTimeFormatter.ofPattern("yyyy/MM/dd")};
    static final int FREE_PET_DAYS = 7;
    static final int TRIAL_DAYS = 30;

    /** A JSON answer: the envelope's error_code, description, data and (login only) access_token. */
    static class Reply {
        int code;
        String description;
        JsonElement data;
        String accessToken;
        Set<User> push = new LinkedHashSet<>();
    }

    static class Account {
        String name, dateOfBirth, avatar;
        Integer gender;
    }

    static class User {
        String uid, phone;
        final Account account = new Account();
        final Account partnerPlaceholder = new Account();
        Integer durationId;
        String startDateLove, titleTop, titleBottom;
        boolean premium, trialUsed, adsBlock, freePetClaimed;
        LocalDateTime trialUntil;
        final Set<Integer> ownedPets = new HashSet<>();
        final Map<Integer, LocalDateTime> freePets = new HashMap<>();
        Integer selectedPet;
    }

    static class Memory {
        int id;
        User owner;
        int reactionId;
        Integer type;
        String title, image, memoryDay, createdAt, updatedAt;
        LocalDateTime day;
    }

    static class Invitation {
        int id;
        User sender, receiver;
        int status;
        boolean ackSender, ackReceiver;
    }

    static class StoredFile {
        byte[] bytes;
        String contentType;
    }

    private final Catalogue catalogue;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final List<Memory> memories = new ArrayList<>();
    private final List<Invitation> invitations = new ArrayList<>();
    private final List<JsonObject> answers = new ArrayList<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private int nextMemoryId = 1, nextInvitationId = 1, nextDurationId = 1;
    String baseUrl;

    Store(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    User userByToken(String token) {
        return token == null ? null : sessions.get(token.trim());
    }

    StoredFile file(String name) {
        return files.get(name);
    }

    // ---- user ----

    Reply login(String idToken, JsonObject body) {
        String[] parts = idToken.split(":", -1);
        if (parts.length != 3 || !parts[0].equals("idtoken") || parts[1].isEmpty()) return null;
        User u = users.get(parts[1]);
        if (u == null) {
            u = new User();
            u.uid = parts[1];
            users.put(u.uid, u);
        }
        String phone = !parts[2].isEmpty() ? parts[2] : str(body, "phone");
        if (!isEmpty(phone)) u.phone = phone;
        String token = UUID.randomUUID().toString();
        sessions.put(token, u);
        JsonObject data = new JsonObject();
        JsonArray listPet = new JsonArray();
        for (JsonObject pet : catalogue.pets) {
            if (petStatus(u, pet.get("id").getAsInt()) != 0) listPet.add(pet.get("code").getAsString());
        }
        data.add("list_pet", listPet);
        data.add("items", items(u));
        data.addProperty("role", role(u));
        data.addProperty("ads_block", u.adsBlock ? 1 : 0);
        data.add("account", accountJson(u.account, 1));
        Reply r = ok(data);
        r.accessToken = token;
        return r;
    }

    Reply logout(String token) {
        sessions.remove(token);
        return ok(null);
    }

    Reply adsBlock(User u) {
        u.adsBlock = true;
        JsonObject data = new JsonObject();
        data.add("items", items(u));
        return ok(data);
    }

    Reply upgrade(User u, JsonObject body) {
        Integer role = integer(body, "role");
        if (role == null || (role != 1 && role != 2)) return err(-1, "Unknown role");
        u.premium = role == 2;
        return ok(null);
    }

    Reply tryPremium(User u) {
        if (role(u) == 2) return err(-1, "You are already a premium user");
        if (u.trialUsed) return err(-1, "The premium trial has already been used");
        if (memoryDays(u) < 7) return err(-1, "Record a memory on 7 days in a row to get the premium trial");
        u.trialUsed = true;
        u.trialUntil = LocalDateTime.now().plusDays(TRIAL_DAYS);
        return ok(null);
    }

    int role(User u) {
        return u.premium || (u.trialUntil != null && LocalDateTime.now().isBefore(u.trialUntil)) ? 2 : 1;
    }

    private JsonArray items(User u) {
        JsonArray items = new JsonArray();
        if (u.adsBlock) {
            JsonObject group = new JsonObject();
            group.addProperty("type", "block_ads");
            group.add("item_group", new JsonArray());
            items.add(group);
        }
        return items;
    }

    // ---- catalogue ----

    Reply reactions() {
        JsonArray list = new JsonArray();
        for (JsonObject r : catalogue.reactions) list.add(reactionJson(r));
        JsonObject data = new JsonObject();
        data.add("reactions", list);
        return ok(data);
    }

    Reply backgrounds() {
        JsonArray list = new JsonArray();
        for (String name : catalogue.backgrounds) {
            JsonObject b = new JsonObject();
            b.addProperty("url", imageUrl(name));
            list.add(b);
        }
        JsonObject data = new JsonObject();
        data.add("backgrounds", list);
        return ok(data);
    }

    Reply upload(String fileName, byte[] bytes) {
        String ext = fileName != null && fileName.lastIndexOf('.') >= 0
                ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : "";
        StoredFile f = new StoredFile();
        f.bytes = bytes;
        f.contentType = ext.equals(".png") ? "image/png" : ext.equals(".jpg") || ext.equals(".jpeg") ? "image/jpeg"
                : ext.equals(".gif") ? "image/gif" : ext.equals(".webp") ? "image/webp" : "application/octet-stream";
        String name = UUID.randomUUID() + ext;
        files.put(name, f);
        JsonObject file = new JsonObject();
        file.addProperty("file_download_uri", baseUrl + "files/" + name);
        JsonObject data = new JsonObject();
        data.add("file", file);
        return ok(data);
    }

    private JsonObject reactionJson(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.get("id").getAsInt());
        o.addProperty("point", r.get("point").getAsInt());
        o.addProperty("image", imageUrl(r.get("image").getAsString()));
        o.addProperty("status", r.get("status").getAsInt());
        o.addProperty("create_date", r.get("create_date").getAsString());
        return o;
    }

    private String imageUrl(String name) {
        return baseUrl + "images/" + name;
    }

    // ---- memories ----

    Reply saveMemory(User u, JsonObject body) {
        Integer id = integer(body, "id");
        Memory m;
        if (id != null && id > 0) {
            m = ownMemory(u, id);
            if (m == null) return err(-1, "No such memory");
        } else {
            m = new Memory();
        }
        String error = apply(m, body);
        if (error != null) return err(-1, error);
        if (m.id == 0) add(u, m, str(body, "created_at"));
        m.updatedAt = now();
        JsonObject data = new JsonObject();
        data.add("memory", memoryJson(m));
        data.addProperty("days", memoryDays(u));
        Reply r = ok(data);
        r.push.addAll(couple(u));
        return r;
    }

    Reply listMemories(User u, int size, int page) {
        List<Memory> list = coupleMemories(u);
        list.sort(Comparator.comparing((Memory m) -> m.day).thenComparing(m -> m.id).reversed());
        JsonArray out = new JsonArray();
        for (int i = page * size; i >= 0 && i < list.size() && i < (page + 1) * size; i++) {
            out.add(memoryJson(list.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("memories", out);
        return ok(data);
    }

    Reply deleteMemory(User u, JsonObject body) {
        Integer id = integer(body, "id");
        Memory m = id == null ? null : ownMemory(u, id);
        if (m == null) return err(-1, "No such memory");
        memories.remove(m);
        Reply r = ok(null);
        r.push.addAll(couple(u));
        return r;
    }

    /** The offline rows carry the phone's own ids, so every one becomes a new memory. */
    Reply syncMemories(User u, JsonObject body) {
        JsonArray list = body.has("memories") && body.get("memories").isJsonArray()
                ? body.getAsJsonArray("memories") : new JsonArray();
        List<Memory> added = new ArrayList<>();
        for (JsonElement e : list) {
            if (!e.isJsonObject()) return err(-1, "Invalid memory");
            Memory m = new Memory();
            String error = apply(m, e.getAsJsonObject());
            if (error != null) return err(-1, error);
            m.updatedAt = now();
            added.add(m);
        }
        for (int i = 0; i < added.size(); i++) add(u, added.get(i), str(list.get(i).getAsJsonObject(), "created_at"));
        Reply r = ok(null);
        r.push.addAll(couple(u));
        return r;
    }

    Reply memoryDaysReply(User u) {
        return ok(new JsonPrimitive(memoryDays(u)));
    }

    /** Consecutive days ending today on which the user has a memory, at most 7. */
    int memoryDays(User u) {
        Set<LocalDate> days = new HashSet<>();
        for (Memory m : memories) {
            if (m.owner == u) days.add(m.day.toLocalDate());
        }
        int n = 0;
        LocalDate d = LocalDate.now();
        while (n < 7 && days.contains(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    /** The couple's memories by memory_day, then as created, points added and kept within 0..100 after each. */
    int percent(User u) {
        List<Memory> list = coupleMemories(u);
        list.sort(Comparator.comparing((Memory m) -> m.day).thenComparing(m -> m.id));
        int point = 0;
        for (Memory m : list) {
            JsonObject r = catalogue.reaction(m.reactionId);
            point += r == null ? 0 : r.get("point").getAsInt();
            if (point > 100) {
                point = 100;
            } else if (point < 0) {
                point = 0;
            }
        }
        return point;
    }

    JsonObject echo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("percent", percent(u));
        o.addProperty("pet_id", u.selectedPet);
        return o;
    }

    private String apply(Memory m, JsonObject body) {
        Integer reactionId = integer(body, "reaction_id");
        if (reactionId == null || catalogue.reaction(reactionId) == null) return "No such reaction";
        String memoryDay = str(body, "memory_day");
        LocalDateTime day = memoryDay == null ? LocalDateTime.now().withNano(0) : parseDate(memoryDay);
        if (day == null) return "Invalid memory_day";
        m.reactionId = reactionId;
        m.day = day;
        m.memoryDay = FMT.format(day);
        m.title = str(body, "title");
        Integer type = integer(body, "type");
        if (type != null) m.type = type;
        String image = str(body, "image");
        if (image != null) m.image = image;
        return null;
    }

    private void add(User u, Memory m, String createdAt) {
        m.id = nextMemoryId++;
        m.owner = u;
        m.createdAt = createdAt != null ? createdAt : now();
        memories.add(m);
    }

    private Memory ownMemory(User u, int id) {
        for (Memory m : memories) {
            if (m.id == id && m.owner == u) return m;
        }
        return null;
    }

    private List<Memory> coupleMemories(User u) {
        List<User> couple = couple(u);
        List<Memory> list = new ArrayList<>();
        for (Memory m : memories) {
            if (couple.contains(m.owner)) list.add(m);
        }
        return list;
    }

    private JsonObject memoryJson(Memory m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("reaction_id", m.reactionId);
        JsonObject r = catalogue.reaction(m.reactionId);
        if (r != null) o.add("reaction", reactionJson(r));
        o.addProperty("owner", m.owner.uid);
        o.addProperty("image", m.image);
        o.addProperty("created_at", m.createdAt);
        o.addProperty("updated_at", m.updatedAt);
        o.addProperty("title", m.title);
        o.addProperty("status", 1);
        o.addProperty("type", m.type);
        o.addProperty("memory_day", m.memoryDay);
        return o;
    }

    // ---- love duration and accounts ----

    Reply getDuration(User u) {
        User owner = durationOwner(u);
        return ok(owner.durationId == null ? null : durationJson(u, owner));
    }

    Reply saveDuration(User u, JsonObject body) {
        User owner = durationOwner(u);
        String date = str(body, "start_date_love");
        if (!isEmpty(date)) {
            LocalDateTime d = parseDate(date);
            if (d == null) return err(-1, "Invalid start_date_love");
            owner.startDateLove = FMT.format(d);
        }
        if (!isEmpty(str(body, "title_top"))) owner.titleTop = str(body, "title_top");
        if (!isEmpty(str(body, "title_bottom"))) owner.titleBottom = str(body, "title_bottom");
        if (owner.startDateLove == null) owner.startDateLove = FMT.format(LocalDate.now().atStartOfDay());
        if (owner.durationId == null) owner.durationId = nextDurationId++;
        return ok(durationJson(u, owner));
    }

    private JsonObject durationJson(User u, User owner) {
        JsonObject o = new JsonObject();
        o.addProperty("id", owner.durationId);
        o.addProperty("phone", owner.phone);
        o.addProperty("percent", percent(u));
        o.addProperty("start_date_love", owner.startDateLove);
        o.addProperty("title_top", owner.titleTop);
        o.addProperty("title_bottom", owner.titleBottom);
        return o;
    }

    /** A connected couple uses the duration of the one who sent the request. */
    private User durationOwner(User u) {
        Invitation c = connection(u);
        return c == null ? u : c.sender;
    }

    Reply getAccounts(User u) {
        JsonObject data = new JsonObject();
        data.add("host", accountJson(u.account, 1));
        data.add("partner", accountJson(partnerAccount(u), 0));
        return ok(data);
    }

    Reply saveAccount(User u, JsonObject body) {
        Integer state = integer(body, "state");
        if (state == null || (state != 0 && state != 1)) return err(-1, "Unknown state");
        Account a = state == 1 ? u.account : partnerAccount(u);
        if (str(body, "name") != null) a.name = str(body, "name");
        if (!isEmpty(str(body, "date_of_birth"))) {
            LocalDateTime d = parseDate(str(body, "date_of_birth"));
            if (d == null) return err(-1, "Invalid date_of_birth");
            a.dateOfBirth = FMT.format(d);
        }
        if (integer(body, "gender") != null) a.gender = integer(body, "gender");
        if (str(body, "avatar") != null) a.avatar = str(body, "avatar");
        return ok(accountJson(a, state));
    }

    /** The partner's own account once connected, else the record the user keeps for the partner. */
    private Account partnerAccount(User u) {
        User p = partner(u);
        return p == null ? u.partnerPlaceholder : p.account;
    }

    private JsonObject accountJson(Account a, int state) {
        JsonObject o = new JsonObject();
        o.addProperty("name", a.name);
        o.addProperty("date_of_birth", a.dateOfBirth);
        o.addProperty("gender", a.gender);
        o.addProperty("avatar", a.avatar);
        o.addProperty("state", state);
        return o;
    }

    // ---- connections ----

    Reply sendConnection(User u, JsonObject body) {
        String phone = str(body, "phone_receive");
        String uid = str(body, "user_id_receiver");
        User target = null;
        if (!isEmpty(phone)) {
            for (User x : users.values()) {
                if (phone.equals(x.phone)) target = x;
            }
        } else if (!isEmpty(uid)) {
            target = users.get(uid);
        }
        if (target == null) return err(-13, "This partner does not exist");
        if (target == u) return err(-2, "You cannot send a request to yourself");
        if (connection(u) != null) return err(-1, "You are already connected");
        if (connection(target) != null) return err(-1, "This partner is already connected");
        Invitation inv = new Invitation();
        inv.id = nextInvitationId++;
        inv.sender = u;
        inv.receiver = target;
        inv.status = 2;
        invitations.add(inv);
        JsonObject data = new JsonObject();
        data.add("connection", invitationJson(inv));
        return ok(data);
    }

    /**
     * The user's connection when connected, else the newest invitation the user still has to see: own request,
     * or an unacknowledged end.
     */
    Reply connectionStatus(User u) {
        Invitation current = connection(u);
        if (current == null) {
            for (Invitation inv : invitations) {
                boolean sender = inv.sender == u, receiver = inv.receiver == u;
                if (!sender && !receiver) continue;
                if ((inv.status == 2 && sender) || (inv.status >= 4 && !(sender ? inv.ackSender : inv.ackReceiver))) {
                    current = inv;
                }
            }
        }
        JsonObject data = new JsonObject();
        if (current != null) data.add("invitation", invitationJson(current));
        return ok(data);
    }

    Reply acknowledge(User u, JsonObject body) {
        Invitation inv = invitation(body);
        if (inv == null || (inv.sender != u && inv.receiver != u)) return err(-1, "No such invitation");
        if (inv.status >= 4) {
            if (inv.sender == u) inv.ackSender = true;
            if (inv.receiver == u) inv.ackReceiver = true;
        }
        JsonObject data = new JsonObject();
        data.add("invitation", invitationJson(inv));
        return ok(data);
    }

    Reply receivedInvitations(User u) {
        JsonArray list = new JsonArray();
        for (Invitation inv : invitations) {
            if (inv.receiver == u && inv.status == 2) list.add(invitationJson(inv));
        }
        JsonObject data = new JsonObject();
        data.add("invitations", list);
        return ok(data);
    }

    Reply approve(User u, JsonObject body) {
        Invitation inv = invitation(body);
        if (inv == null || inv.receiver != u || inv.status != 2) return err(-1, "No such request");
        if (connection(u) != null || connection(inv.sender) != null) return err(-1, "Already connected");
        inv.status = 1;
        Reply r = invitationReply(inv);
        r.push.add(inv.sender);
        r.push.add(inv.receiver);
        return r;
    }

    Reply reject(User u, JsonObject body) {
        Invitation inv = invitation(body);
        if (inv == null || inv.receiver != u || inv.status != 2) return err(-1, "No such request");
        inv.status = 7;
        inv.ackReceiver = true;
        return invitationReply(inv);
    }

    Reply cancelRequest(User u, JsonObject body) {
        Invitation inv = invitation(body);
        if (inv == null || inv.sender != u || inv.status != 2) return err(-1, "No such request");
        inv.status = 6;
        inv.ackSender = true;
        return invitationReply(inv);
    }

    Reply endConnection(User u, JsonObject body) {
        Invitation inv = invitation(body);
        if (inv == null) inv = connection(u);
        if (inv == null || inv.status != 1 || (inv.sender != u && inv.receiver != u)) return err(-1, "No such connection");
        inv.status = 4;
        if (inv.sender == u) inv.ackSender = true;
        else inv.ackReceiver = true;
        Reply r = invitationReply(inv);
        r.push.add(inv.sender);
        r.push.add(inv.receiver);
        return r;
    }

    private Reply invitationReply(Invitation inv) {
        JsonObject data = new JsonObject();
        data.add("connection", invitationJson(inv));
        data.add("invitation", invitationJson(inv));
        return ok(data);
    }

    private Invitation invitation(JsonObject body) {
        Integer id = integer(body, "connect_id");
        for (Invitation inv : invitations) {
            if (id != null && inv.id == id) return inv;
        }
        return null;
    }

    private Invitation connection(User u) {
        Invitation found = null;
        for (Invitation inv : invitations) {
            if (inv.status == 1 && (inv.sender == u || inv.receiver == u)) found = inv;
        }
        return found;
    }

    User partner(User u) {
        Invitation c = connection(u);
        return c == null ? null : c.sender == u ? c.receiver : c.sender;
    }

    List<User> couple(User u) {
        List<User> list = new ArrayList<>();
        list.add(u);
        if (partner(u) != null) list.add(partner(u));
        return list;
    }

    private JsonObject invitationJson(Invitation inv) {
        JsonObject o = new JsonObject();
        o.addProperty("id", inv.id);
        o.addProperty("status", inv.status);
        o.addProperty("phone_send", inv.sender.phone);
        o.addProperty("phone_receive", inv.receiver.phone);
        o.addProperty("user_id_send", inv.sender.uid);
        o.addProperty("user_id_receiver", inv.receiver.uid);
        return o;
    }

    // ---- pets ----

    Reply pets(User u) {
        JsonArray list = new JsonArray();
        for (JsonObject pet : catalogue.pets) list.add(petJson(u, pet));
        JsonObject data = new JsonObject();
        data.add("pets", list);
        return ok(data);
    }

    /**
     * Day 3 of the memory event gives one pet free for FREE_PET_DAYS, which becomes the pet in use (pushed to the
     * couple, as choosePet does); any other claim is a purchase.
     */
    Reply buyPet(User u, JsonObject body) {
        Integer id = integer(body, "pet_id");
        JsonObject pet = id == null ? null : catalogue.pet(id);
        if (pet == null) return err(-12, "This pet does not exist");
        if (role(u) == 2) return err(-9, "A premium user already has every pet");
        int status = petStatus(u, id);
        if (status == 1) return err(-10, "You already own this pet");
        boolean free = status == 0 && !u.freePetClaimed && memoryDays(u) >= 3;
        if (free) {
            u.freePetClaimed = true;
            u.freePets.put(id, LocalDateTime.now().withNano(0).plusDays(FREE_PET_DAYS));
            u.selectedPet = id;
        } else {
            u.freePets.remove(id);
            u.ownedPets.add(id);
        }
        Reply r = ok(petJson(u, pet));
        if (free) r.push.addAll(couple(u));
        return r;
    }

    Reply choosePet(User u, JsonObject body) {
        Integer id = integer(body, "pet_id");
        JsonObject pet = id == null ? null : catalogue.pet(id);
        if (pet == null) return err(-12, "This pet does not exist");
        if (id.equals(u.selectedPet)) return err(-11, "This pet is already in use");
        if (petStatus(u, id) == 0) return err(-1, "You do not own this pet");
        u.selectedPet = id;
        JsonObject data = new JsonObject();
        data.add("pet", petJson(u, pet));
        Reply r = ok(data);
        r.push.addAll(couple(u));
        return r;
    }

    /** 0 for sale, 1 owned (every pet for a premium user), 2 free until its expire_date. */
    private int petStatus(User u, int id) {
        if (role(u) == 2 || u.ownedPets.contains(id)) return 1;
        LocalDateTime until = u.freePets.get(id);
        return until != null && LocalDateTime.now().isBefore(until) ? 2 : 0;
    }

    private JsonObject petJson(User u, JsonObject pet) {
        int id = pet.get("id").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("code", pet.get("code").getAsString());
        int status = petStatus(u, id);
        o.addProperty("status", status);
        if (status == 2) o.addProperty("expire_date", FMT.format(u.freePets.get(id)));
        JsonArray images = new JsonArray();
        for (JsonElement name : pet.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.addProperty("url", imageUrl(name.getAsString()));
            images.add(image);
        }
        o.add("pet_image_entities", images);
        return o;
    }

    // ---- love check ----

    Reply answer(User u, JsonObject body) {
        String phone = str(body, "phone");
        if (isEmpty(phone)) return err(-1, "The phone is missing");
        int duplicates = 0;
        for (JsonObject a : answers) {
            if (phone.equals(str(a, "phone"))) duplicates++;
        }
        JsonObject stored = body.deepCopy();
        stored.addProperty("uid", u.uid);
        answers.add(stored);
        JsonObject data = new JsonObject();
        data.addProperty("duplicate_number", duplicates);
        return ok(data);
    }

    // ---- helpers ----

    static Reply ok(JsonElement data) {
        Reply r = new Reply();
        r.data = data;
        return r;
    }

    static Reply err(int code, String description) {
        Reply r = new Reply();
        r.code = code;
        r.description = description;
        return r;
    }

    private static String now() {
        return FMT.format(LocalDateTime.now());
    }

    /** An ISO date-time or date, or a day as dd/MM/yyyy, dd-MM-yyyy or yyyy/MM/dd; null when none fits. */
    static LocalDateTime parseDate(String s) {
        try {
            return LocalDateTime.parse(s).truncatedTo(ChronoUnit.SECONDS);
        } catch (RuntimeException e) {
            // not a date-time
        }
        try {
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s).atStartOfDay();
        } catch (RuntimeException e) {
            // not an ISO date
        }
        for (DateTimeFormatter f : DATE_INPUTS) {
            try {
                return LocalDate.parse(s, f).atStartOfDay();
            } catch (RuntimeException e) {
                // next form
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    static Integer integer(JsonObject o, String key) {
        try {
            return str(o, key) == null ? null : Integer.valueOf(str(o, key).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
