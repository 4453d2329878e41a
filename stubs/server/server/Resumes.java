package server;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import server.Api.Fail;
import server.Api.Handler;
import server.Api.Req;
import server.Model.Enterprise;
import server.Model.Recruit;
import server.Model.Resume;
import server.Model.ResumeItem;
import server.Model.User;

/**
 * Stand-in server (see Main): resumes and enterprise profiles, one of each per user, and the
 * resumes sent for jobs.
 */
final class Resumes {
    private Resumes() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("userResume.json", Resumes::saveResume);
        m.put("userResume/findByUserId.json", Resumes::findByUser);
        m.put("userResume/showResume", Resumes::showResume);
        m.put("enterprise.json", Resumes::saveEnterprise);
        m.put("enterprise/enterpriseList.json", Resumes::enterprises);
        m.put("userResume/sendResumeForJob.json", Resumes::send);
        m.put("enterprise/userResumeList.json", r -> {
            User u = r.need();
            return list(r, it -> it.owner == u);
        });
        m.put("enterprise/updateUnreadResumeInfo.json", Resumes::markRead);
        // SEND_RESUME_LOG_URL (params for the app's ResumeLogManager): page, pageSize
        m.put("userResume/sendUserResumeLog.json", r -> {
            User u = r.need();
            return list(r, it -> it.userVo == u);
        });
    }

    /**
     * The logged-in user's resume, created on first save: sex, userName, nation, userStature,
     * userAge, qq, userImage, mobilePhone, Email (or email), infoForShow, province.id, city.id,
     * district.id, ugrade, degrees.id, grade.id, specialty, detailedAddress, userAtSchool,
     * workIntention, introduce, workExprience, winnerExperience, goodSkills, freeTime.
     */
    static Object saveResume(Req r) {
        User u = r.need();
        Resume x = new Resume();  // filled afresh, so that a rejected request changes nothing
        x.sex = r.num("sex");
        x.userName = r.str("userName");
        x.nation = r.str("nation");
        x.userStature = r.str("userStature");
        x.userAge = r.num("userAge");
        x.qq = r.lng("qq");
        x.userImage = r.str("userImage");
        x.mobilePhone = r.str("mobilePhone");
        x.email = r.str("Email", "email");
        x.infoForShow = r.bool("infoForShow");
        x.province = Api.named(r, Store.areas, "province.id");
        x.city = Api.named(r, Store.areas, "city.id");
        x.district = Api.named(r, Store.areas, "district.id");
        x.ugrade = r.str("ugrade");
        x.degrees = Api.named(r, Store.degrees, "degrees.id");
        x.grade = Api.named(r, Store.grades, "grade.id");
        x.specialty = r.str("specialty");
        x.detailedAddress = r.str("detailedAddress");
        x.userAtSchool = r.str("userAtSchool");
        x.workIntention = r.str("workIntention");
        x.introduce = r.str("introduce");
        x.workExprience = r.str("workExprience");
        x.winnerExperience = r.str("winnerExperience");
        x.goodSkills = r.str("goodSkills");
        x.freeTime = r.str("freeTime");
        Resume stored = Store.resumes.get(u.id);
        if (stored == null) {
            x.id = Store.id("resume");
            Store.resumes.put(u.id, x);
        } else {
            Store.copy(x, stored, "id");
            x = stored;
        }
        // the share of the resume form's fields that are filled
        u.resumeIntrodPercent = Store.percent(x.userName, x.sex, x.nation, x.userStature, x.userAge, x.qq,
                x.userImage, x.mobilePhone, x.email, x.province, x.city, x.district, x.ugrade, x.degrees, x.grade,
                x.specialty, x.detailedAddress, x.userAtSchool, x.workIntention, x.introduce, x.workExprience,
                x.winnerExperience, x.goodSkills);
        return Api.map("userResume", x, "resumeIntrodPercent", u.resumeIntrodPercent);
    }

    /** userId: {"userResume","enterprise"} of that user, either may be absent; an unknown user is 1009. */
    static Object findByUser(Req r) {
        User u = Store.user(r.lng("userId"));
        if (u == null) {
            throw new Fail(1009, "账号不存在");
        }
        return Api.map("userResume", Store.resumes.get(u.id), "enterprise", Store.enterprises.get(u.id));
    }

    /** resumeId: the resume as a web page, the link the app shares. */
    static Object showResume(Req r) {
        Resume x = Store.resumes.values().stream().filter(v -> String.valueOf(v.id).equals(r.str("resumeId")))
                .findFirst().orElse(null);
        return x == null ? Api.html(404, "<p>简历不存在</p>") : Api.html(200, "<h2>" + Api.esc(x.userName) + "</h2><p>"
                + Api.esc(x.userAtSchool) + " " + Api.esc(x.specialty) + "</p><p>" + Api.esc(x.workIntention)
                + "</p><p>" + Api.esc(x.introduce) + "</p>");
    }

    /**
     * The logged-in user's enterprise, created on first save: logoImage, name, licenseNo,
     * industry.id, companyNature.id, quantityScale.id, province.id, city.id, district.id,
     * detailedAddress, websiteAddress, contacts, phone, email, enterprisePhil, schoolMotto,
     * enterpriseDesc, businessLicenseImage, businessLicenseCheck. Returns {"enterprise","percent"}.
     */
    static Object saveEnterprise(Req r) {
        User u = r.need();
        Enterprise e = new Enterprise();  // filled afresh, so that a rejected request changes nothing
        e.logoImage = r.str("logoImage");
        e.name = r.str("name");
        e.licenseNo = r.str("licenseNo");
        e.industry = Api.named(r, Store.industries, "industry.id");
        e.companyNature = Api.named(r, Store.natures, "companyNature.id");
        e.quantityScale = Api.named(r, Store.scales, "quantityScale.id");
        e.province = Api.named(r, Store.areas, "province.id");
        e.city = Api.named(r, Store.areas, "city.id");
        e.district = Api.named(r, Store.areas, "district.id");
        e.detailedAddress = r.str("detailedAddress");
        e.websiteAddress = r.str("websiteAddress");
        e.contacts = r.str("contacts");
        e.phone = r.str("phone");
        e.email = r.str("email");
        e.enterprisePhil = r.str("enterprisePhil");
        e.schoolMotto = r.str("schoolMotto");
        e.enterpriseDesc = r.str("enterpriseDesc");
        e.businessLicenseImage = r.str("businessLicenseImage");
        e.businessLicenseCheck = r.bool("businessLicenseCheck");
        Enterprise stored = Store.enterprises.get(u.id);
        if (stored == null) {
            e.id = Store.id("enterprise");
            e.userVo = u;
            Store.enterprises.put(u.id, e);
        } else {
            Store.copy(e, stored, "id", "userVo");
            e = stored;
        }
        // the share of the fields that the user's form has (an employment office's differs)
        u.enterpriseInfoPercent = u.userType == 3
                ? Store.percent(e.name, e.logoImage, e.schoolMotto, e.province, e.city, e.district, e.detailedAddress,
                e.websiteAddress, e.contacts, e.phone, e.email, e.enterpriseDesc, e.businessLicenseImage)
                : Store.percent(e.name, e.logoImage, e.licenseNo, e.industry, e.companyNature, e.quantityScale,
                e.province, e.city, e.district, e.detailedAddress, e.websiteAddress, e.contacts, e.phone, e.email,
                e.enterprisePhil, e.enterpriseDesc, e.businessLicenseImage);
        return Api.map("enterprise", e, "percent", u.enterpriseInfoPercent);
    }

    /** isDebarSelf, userType (0 = all), page, pageSize: the enterprises of users of that type. */
    static Object enterprises(Req r) {
        int type = r.num("userType");
        boolean notSelf = r.bool("isDebarSelf");
        return Api.page(r, Store.enterprises.values().stream()
                .filter(e -> (type == 0 || e.userVo.userType == type) && !(notSelf && e.userVo == r.user))
                .sorted(Comparator.comparingLong(e -> e.id)).toList());
    }

    /**
     * introduce, recruitInfoId (> 0) and/or email: keeps a copy of the sender's resume for the
     * offer's enterprise (unread, counted in its owner's unreadResumeCount); without an offer it
     * is only logged as sent to that email. The sender needs a resume (else 1021).
     */
    static Object send(Req r) {
        User u = r.need();
        Resume resume = Store.resumes.get(u.id);
        if (resume == null) {
            throw new Fail(1021, "请先填写简历");
        }
        long id = r.lng("recruitInfoId");
        Recruit x = id > 0 ? Recruits.find(id) : null;
        if (id > 0 && x == null) {
            throw new Fail(5001, "招聘信息不存在");
        }
        ResumeItem it = new ResumeItem();
        it.email = r.str("email");
        if (x == null && it.email == null) {
            throw new Fail(1004, "参数为空: recruitInfoId");
        }
        it.id = Store.id("resumeItem");
        it.userVo = u;
        it.sendTime = Api.now();
        it.userResume = Api.G.fromJson(Api.G.toJson(resume), Resume.class);
        it.recruitInfo = x;
        it.introduce = r.str("introduce");
        it.owner = x == null ? null : x.enterprise.userVo;
        if (it.owner != null) {
            it.owner.unreadResumeCount++;
        }
        Store.sentResumes.add(it);
        return null;
    }

    /** page, pageSize: the sent resumes that match (received by or sent by the user), newest first. */
    private static Object list(Req r, Predicate<ResumeItem> which) {
        List<ResumeItem> list = Store.sentResumes.stream().filter(which)
                .sorted(Comparator.comparingLong((ResumeItem it) -> it.id).reversed()).toList();
        return Api.page(r, list);
    }

    /**
     * UPDATE_UNREAD_RESUME_URL. Param (for the app's UnreadResumeTask): id, the received
     * resume's UserResumeItem.id (also read as recruitUserResumeId). Marks it read and lowers the
     * owner's unreadResumeCount.
     */
    static Object markRead(Req r) {
        User u = r.need();
        long id = r.lng("id", "recruitUserResumeId");
        ResumeItem it = Store.sentResumes.stream().filter(x -> x.id == id).findFirst()
                .orElseThrow(() -> new Fail(5001, "简历不存在"));
        if (it.owner != u) {
            throw new Fail(3002, "无权访问");
        }
        if (!it.readed) {
            it.readed = true;
            u.unreadResumeCount = Math.max(0, u.unreadResumeCount - 1);
        }
        return null;
    }
}
